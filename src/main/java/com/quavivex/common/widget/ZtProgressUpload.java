package com.quavivex.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Progress dialog with a bar from 0 to 100, shown while a file is uploaded or downloaded.
 */
public class ZtProgressUpload extends ProgressDialog {

	public ZtProgressUpload(Context context) {
		super(context);
		// The horizontal style is set in the constructor, before show() builds the layout, so the
		// bar appears.
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setMax(100);
	}

	public static ZtProgressUpload show(Context context, String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ZtProgressUpload dialog = new ZtProgressUpload(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	/** Percent done, 0 to 100. */
	public void setCurrentProgress(int progress) {
		setProgress(progress);
	}
}
