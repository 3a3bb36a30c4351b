// Small working stand-in for the vendor "Olive" toolkit (com.olive.tools): file and asset helpers.
package com.olive.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtility {

	/** Opens a file from the assets folder, or returns null when it cannot be opened. */
	public static InputStream getAssetsFileStream(Context context, String fileName) {
		try {
			return context.getAssets().open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Reads the whole stream as text and closes it; null when the stream is null or unreadable. */
	public static String readStringfromFile(InputStream in, String charsetName) {
		try {
			byte[] bytes = readBytes(in);
			return bytes == null ? null : new String(bytes, charsetName);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] readBytes(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Deletes everything inside the folder; with deleteSelf the folder itself goes too. */
	public static boolean delDir(String path, boolean deleteSelf) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			return false;
		}
		boolean ok = true;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				ok &= delete(child);
			}
		}
		if (deleteSelf) {
			ok &= dir.delete();
		}
		return ok;
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	public static double getFileSizeMB(String path) {
		return getFileSizeKB(path) / 1024.0;
	}

	public static double getFileSizeKB(String path) {
		return path == null ? 0 : sizeOf(new File(path)) / 1024.0;
	}

	private static long sizeOf(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += sizeOf(child);
		}
		return size;
	}
}
