package com.quavivex.im.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtil {

	/** Whether a service of that class name runs in this app. */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			// Needs the fully qualified class name, as ComponentName.getClassName() returns it.
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
