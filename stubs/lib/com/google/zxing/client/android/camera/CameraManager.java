// Stand-in for zxing's Android camera driver (com.google.zxing.client.android.camera), which is not served as a
// library and drives a device: the camera. Its frame is the image file that the system property "camera.frame" names.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The camera: open it, take a frame (null when the camera sees nothing), close it. */
public final class CameraManager {
	private boolean open;

	public CameraManager(Context context) {
	}

	public void openDriver() {
		open = true;
	}

	public Bitmap getFrame() {
		String path = System.getProperty("camera.frame");
		if (!open || path == null) {
			return null;
		}
		try {
			byte[] data = Files.readAllBytes(Paths.get(path));
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			return null;
		}
	}

	public void closeDriver() {
		open = false;
	}
}
