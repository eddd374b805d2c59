/*
 * Sends error and info messages to the Android log under one shared tag.
 */
package com.quavivex.common.utils;

import android.util.Log;

import com.quavivex.base.AppConst;

public class LogUtil {
	public static void e(String msg) {
		Log.e(AppConst.TAG, "" + msg);
	}

	public static void i(String msg) {
		Log.i(AppConst.TAG, "" + msg);
	}
}
