/*
 * Reads a barcode or QR code from one camera frame and returns at once: onCreate grabs a single
 * frame, closes the camera, and passes the frame to decode, which runs zxing over it.
 */
package com.quavivex.app.material.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫描条码/二维码：从相机取一帧，用 zxing 解码；解出文字时以 RESULT_OK 返回 String 附加值 "result"，
 * 解不出时提示并不给结果。
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CameraManager cameraManager = new CameraManager(this);
		Bitmap frame;
		// The finally block releases the camera even when opening it or grabbing the frame throws.
		try {
			cameraManager.openDriver();
			frame = cameraManager.getFrame();
		} finally {
			cameraManager.closeDriver();
		}
		// A missing frame skips decoding and takes the same not-recognised path as a frame that
		// contains no code.
		String text = frame == null ? null : decode(frame);
		if (text == null) {
			org.kymjs.kjframe.ui.ViewInject.toast("未识别到条码");
		} else {
			Intent data = new Intent();
			data.putExtra("result", text);
			setResult(RESULT_OK, data);
		}
		// Finishes on both paths; on failure no result is set, so the caller receives Activity's
		// default RESULT_CANCELED.
		finish();
	}

	private static String decode(Bitmap frame) {
		int width = frame.getWidth(), height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		}
	}
}
