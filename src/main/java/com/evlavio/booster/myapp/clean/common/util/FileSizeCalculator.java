/*
 * Measures the disk usage of a path by running an external command and parsing its output, and
 * reads the first entry of a zip archive as text. getInstance returns one shared object, whose
 * synchronized getSize scales queryDiskUsage's number by 1024. readZipContent is a package-visible
 * pass-through to readZipEntry.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.text.TextUtils;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class FileSizeCalculator {
	String commandPrefix = StringCipher.decrypt("");
	private static FileSizeCalculator instance;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static FileSizeCalculator getInstance() {
		if (instance == null)
			instance = new FileSizeCalculator();
		return instance;
	}

	/**
	 * Runs the decrypted command with path appended, buffers all of its standard output and parses
	 * the text before the first tab as a long. For example, "128\t/data/x" gives 128. An
	 * IOException leaves 0, while a non-numeric field throws NumberFormatException, which getSize
	 * catches.
	 */
	private long queryDiskUsage(String path) {
		long size = 0;
		
		try {
			Process p = Runtime.getRuntime().exec(StringCipher.decrypt("")+path);
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			InputStream is = p.getInputStream();
			byte[] buf=new byte[1024];
			int read;
			while ( ( read=is.read(buf)) != -1) {
				os.write(buf, 0, read);
			}
			os.flush();
			String output = new String(os.toByteArray());
			// Empty output keeps the size at 0.
			if (!TextUtils.isEmpty(output)) {
				// the first tab-separated field holds the size
				String[] tokens = output.split("\t");
				if (tokens != null && tokens.length > 0) {
					size = Long.parseLong(tokens[0]);
				}
			}
		} catch (IOException e) {

		}

		return size;
	}

	/**
	 * Reads only the first entry to its end and decodes it with the default charset; an archive
	 * with no entries yields "". On IOException it returns a decrypted fallback string, and the
	 * finally block closes the stream in both cases.
	 */
	private String readZipEntry(String fileName) {
		ZipInputStream zis = null;
		String ret = "";
		try {
			zis = new ZipInputStream(
					new FileInputStream(
							new File(
									fileName)));
			zis.getNextEntry();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int read;
			while ((read = zis.read(buf)) != -1)
				os.write(buf, 0, read);

			os.flush();
			os.close();
			ret = os.toString();

		} catch (IOException e) {
			e.printStackTrace();
			ret = StringCipher.decrypt("");
		} finally {
			if (zis != null)
				try {
					zis.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return ret;
	}

	String readZipContent(String path) {
		return readZipEntry(path);
	}

	/**
	 * Converts 1024-byte units to bytes, so 128 becomes 131,072. Synchronization serializes calls
	 * on the shared instance, and any failure returns 0.
	 */
	public synchronized long getSize(String path) {
		long size = 0;

		try {
			size = 1024 * queryDiskUsage(path);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}

}
