/*
 * Resolves a picked Uri in stages. File and non-content schemes give the Uri path directly.
 * Content Uris go through DocumentsContract or a direct DATA-column query. When that yields
 * nothing, or a path that isn't on disk, the content is streamed into a cache file. Every lookup
 * failure is logged and turned into null, so the next stage can run.
 */
package com.quavivex.common.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri that a gallery, camera or file manager hands back into a file path that can be
 * uploaded.
 */
public class FileUtils {

	/**
	 * The file behind the Uri: a file Uri gives its path; documents and media entries are looked
	 * up in MediaStore; anything else (or an entry without a path) is copied into the app's cache
	 * and that copy's path is given. Null when nothing can be read.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Any other scheme is also taken as a plain path.
		if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		try {
			if (DocumentsContract.isDocumentUri(context, uri)) {
				path = getDocumentPath(context, uri);
			} else {
				path = getDataColumn(context, uri, null, null);
			}
		} catch (RuntimeException e) {
			LogUtil.e("FileUtils.getPath: " + e.getMessage());
		}
		// The DATA column may be missing or point at a file the app can't see, so a path is
		// returned only if the file exists; otherwise the content is copied.
		if (path != null && new File(path).exists()) {
			return path;
		}
		return copyToCache(context, uri);
	}

	private static String getDocumentPath(Context context, Uri uri) {
		String docId = DocumentsContract.getDocumentId(uri);
		String authority = uri.getAuthority();
		if ("com.android.externalstorage.documents".equals(authority)) {
			String[] split = docId.split(":");
			// A document id like "primary:DCIM/a.jpg" maps to the external storage root plus
			// "/DCIM/a.jpg"; other volumes give null.
			if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
		} else if ("com.android.providers.downloads.documents".equals(authority)) {
			// "raw:" ids already hold the path after those four characters.
			if (docId.startsWith("raw:")) {
				return docId.substring(4);
			}
			try {
				// Numeric ids are looked up as public downloads; any other id gives null.
				Uri contentUri = ContentUris.withAppendedId(
						Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
				return getDataColumn(context, contentUri, null, null);
			} catch (NumberFormatException e) {
				return null;
			}
		} else if ("com.android.providers.media.documents".equals(authority)) {
			// An id like "image:42" queries the image table for row 42.
			String[] split = docId.split(":");
			Uri contentUri = null;
			if ("image".equals(split[0])) {
				contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			} else if ("video".equals(split[0])) {
				contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if ("audio".equals(split[0])) {
				contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			}
			if (contentUri != null && split.length > 1) {
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, selection, selectionArgs, null);
			// Null when the query is empty, lacks the column or throws; the cursor is closed in
			// every case.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			LogUtil.e("FileUtils.getDataColumn: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String copyToCache(Context context, Uri uri) {
		String name = displayName(context, uri);
		if (StringUtils.isNullOrEmpty(name)) {
			// Falls back to the Uri's last segment, then to "file".
			name = uri.getLastPathSegment() == null ? "file" : uri.getLastPathSegment();
		}
		File dir = new File(context.getCacheDir(), "picked");
		dir.mkdirs();
		// A millisecond prefix keeps picks of the same name apart, and slashes are replaced so the
		// name stays inside the folder.
		File out = new File(dir, System.currentTimeMillis() + "_" + name.replace('/', '_'));
		InputStream in = null;
		OutputStream os = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			os = new FileOutputStream(out);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				os.write(buffer, 0, n);
			}
			return out.getAbsolutePath();
		} catch (IOException | RuntimeException e) {
			LogUtil.e("FileUtils.copyToCache: " + e.getMessage());
			return null;
		} finally {
			// Both streams are closed whether the copy worked or not.
			try {
				if (in != null) {
					in.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static String displayName(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			// Asks the provider for the name it shows for the content; null when it has none.
			cursor = context.getContentResolver().query(uri,
					new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			LogUtil.e("FileUtils.displayName: " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
