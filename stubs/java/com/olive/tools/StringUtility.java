// Small working stand-in for the vendor "Olive" toolkit (com.olive.tools): stream to string.
package com.olive.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StringUtility {

	/** Reads the whole stream as text and closes it; null when the stream is null or unreadable. */
	public static String getString(InputStream in, String charsetName)
			throws UnsupportedEncodingException {
		byte[] bytes;
		try {
			bytes = FileUtility.readBytes(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bytes == null ? null : new String(bytes, charsetName);
	}
}
