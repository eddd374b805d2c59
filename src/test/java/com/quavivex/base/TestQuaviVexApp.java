package com.quavivex.base;

import java.lang.reflect.Field;

import org.xutils.x;

/**
 * Robolectric's application for the tests ("Test" + the manifest's application): xUtils keeps the
 * first Application it is given, and each test gets a new one, so it is reset first.
 */
public class TestQuaviVexApp extends QuaviVexApp {
	@Override
	public void onCreate() {
		try {
			Field app = x.Ext.class.getDeclaredField("app");
			app.setAccessible(true);
			// Clears xUtils' static app so super.onCreate() registers this instance rather than an
			// earlier test's.
			app.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
