/*
 * Copies a stream to its end in chunks of up to 4096 bytes and decodes all bytes at once as UTF-8,
 * so characters split across chunks stay whole.
 */
package com.belbezo.farmaciasdeturnocl.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
	
	/**
	 * Reads the whole stream as UTF-8 text.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = is.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		return out.toString("UTF-8");
	}
}
