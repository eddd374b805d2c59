package com.quavivex.im;

import android.graphics.Bitmap;

/**
 * 图片消息: a chat message that carries a picture.
 */
public class ImageMessage extends MyMessage {
	private static final long serialVersionUID = 1L;

	/** Bitmap is not Serializable, so it is not kept when the message is serialized. */
	private transient Bitmap bitmap;

	/**
	 * Null after the message is deserialized, for example from an Intent extra, since the field is
	 * transient.
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
