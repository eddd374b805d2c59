package com.quavivex.common.photo.util;

import android.content.Context;

import java.util.ArrayList;

/**
 * The pictures picked for the record being edited (at most three: one upload call each).
 */
public class Bimp {
	public static final int MAX = 3;

	/**
	 * Static, so one selection is shared by every screen until clearAll empties it.
	 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	public static void clearAll(Context context) {
		tempSelectBitmap.clear();
	}
}
