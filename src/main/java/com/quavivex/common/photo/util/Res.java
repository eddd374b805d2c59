package com.quavivex.common.photo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up the app's drawables by name (menus name their icon this way).
 */
public class Res {
	private static Context context;

	/**
	 * Until this is called, every lookup gives null.
	 */
	public static void init(Context appContext) {
		context = appContext;
	}

	/** The drawable of that name, or null when there is none. */
	public static Drawable getDrawable(String name) {
		if (context == null || name == null) {
			return null;
		}
		// getIdentifier returns 0 when no drawable has that name, which maps to null below.
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id == 0 ? null : context.getResources().getDrawable(id, null);
	}
}
