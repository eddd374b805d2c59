/*
 * Writes a camera bitmap as a JPEG at quality 90 into the photo folder under the app's cache,
 * named picName plus ".JPEG"; write errors are only printed.
 */
package com.quavivex.common.photo.util;

import android.graphics.Bitmap;

import com.quavivex.base.QuaviVexApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves camera pictures as JPEG files under SDPATH.
 */
public class FileUtils {
	public static String SDPATH = QuaviVexApp.getInstance().getCacheDir() + "/photo/";

	public static void saveBitmap(Bitmap bm, String picName) {
		File dir = new File(SDPATH);
		// Creates the folder on first use.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, picName + ".JPEG"))) {
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
