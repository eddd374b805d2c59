package com.quavivex.common.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's folders for files it stores.
 */
public class PathUtil {
	private static final PathUtil INSTANCE = new PathUtil();

	public static PathUtil getInstance() {
		return INSTANCE;
	}

	/** Makes the app's folder and its project folder under the app's files. */
	public void initDirs(String appName, String projectName, Context context) {
		// mkdirs makes both levels at once and does nothing when they exist.
		new File(context.getFilesDir(), appName + "/" + projectName).mkdirs();
	}
}
