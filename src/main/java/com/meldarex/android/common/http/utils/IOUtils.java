/*
 * Moves whole files and streams through one shared 8 KB copy loop. readInStream fills a memory
 * buffer and decodes it once at the end, writeToFile writes a byte array in one call, and
 * copy(File, File, String) streams one file into another. Every path closes what it opened in a
 * finally block, so a failure partway through leaves no stream open. Only the file-to-file copy
 * throws.
 */
package com.meldarex.android.common.http.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IOUtils: whole-file reads and writes in UTF-8. The read and write helpers report failure by
 * returning null or false, not by throwing.
 */
public class IOUtils {

	private static final String CHARSET = "utf-8";

	/**
	 * The file's text, or null when it cannot be read.
	 */
	public static String readFromFile(String path) {
		try {
			// A missing file raises FileNotFoundException, which is an IOException, so it yields
			// null like any other read error.
			return readInStream(new FileInputStream(path));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the stream to its end and closes it. Null when reading fails.
	 */
	public static String readInStream(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			// Decoding waits until every byte is in, so a multi-byte UTF-8 character split between
			// two 8192-byte reads is still decoded whole.
			return out.toString(CHARSET);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed whether or not the read worked, so the caller must not use it
			// after this call.
			close(in);
		}
	}

	/**
	 * Writes data as the whole file, making missing parent folders.
	 */
	public static boolean writeToFile(byte[] data, File file) {
		OutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Copies src to destDir/name, making destDir when missing.
	 */
	public static void copy(File src, File destDir, String name) throws IOException {
		destDir.mkdirs();
		InputStream in = new FileInputStream(src);
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(destDir, name));
			copy(in, out);
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Reads until read returns -1 and writes only the n bytes each read filled; neither stream is
	 * closed here.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	/**
	 * Null is skipped, so a stream that was never opened can be passed; an IOException from close
	 * is dropped.
	 */
	private static void close(java.io.Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}

}
