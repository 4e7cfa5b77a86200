package me.gall.tinybee.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Converter {

	/** Reads the stream to its end and decodes it with the charset. */
	public static String toString(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Bytes are collected first and decoded once at the end, so a character split across two
		// reads still decodes whole.
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// The stream is closed here; the caller must not read it again.
		in.close();
		return out.toString(charset);
	}
}
