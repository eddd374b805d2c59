/*
 * Spinner-style ProgressDialog for running requests. The static show() builds one, applies the
 * message, cancelability and cancel listener, displays it, and returns it so the caller can
 * dismiss it later.
 */
package com.quavivex.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Loading dialog shown while a request runs.
 */
public class ZtProgress extends ProgressDialog {

	public ZtProgress(Context context) {
		super(context);
	}

	public static ZtProgress show(Context context, String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		ZtProgress dialog = new ZtProgress(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
