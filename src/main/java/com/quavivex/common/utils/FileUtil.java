package com.quavivex.common.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.quavivex.base.QuaviVexApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Video thumbnails and the files they are kept in.
 */
public class FileUtil {

	/** The first frame of the video, or null when it can't be read. */
	public static Bitmap getVideoThumb2(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			return retriever.getFrameAtTime();
		} catch (RuntimeException e) {
			return null;
		} finally {
			try {
				// release() can throw IOException on newer API levels, hence the wider catch.
				retriever.release();
			} catch (IOException | RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** The bitmap as a new JPEG file, or null when there is none or it can't be written. */
	public static File bitmap2File(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = newThumbFile();
		// try-with-resources closes the stream before the file is returned.
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	/** The stream copied into a new file, or null when it can't be written. */
	public static File inputStream2File(InputStream in) {
		File file = newThumbFile();
		try (OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	private static File newThumbFile() {
		File dir = new File(QuaviVexApp.getInstance().getCacheDir(), "thumb");
		dir.mkdirs();
		// Named by the current millisecond, so two thumbnails made in the same millisecond share
		// one file.
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}
}
