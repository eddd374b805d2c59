package com.quavivex.common.photo.util;

import android.graphics.Bitmap;

/**
 * A picture in the selection: its file on the device, or its path on the server once it is
 * stored there.
 */
public class ImageItem {
	private String imagePath;
	/**
	 * Stays null until set; null means the picture has no server copy yet.
	 */
	private String serverImagePath;
	/**
	 * May be set independently of either path.
	 */
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getServerImagePath() {
		return serverImagePath;
	}

	public void setServerImagePath(String serverImagePath) {
		this.serverImagePath = serverImagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
