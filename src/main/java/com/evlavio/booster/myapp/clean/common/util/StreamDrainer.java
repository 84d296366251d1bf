/*
 * A thread that reads an input stream line by line to its end, discarding the text. It closes the
 * stream whether reading ends normally, with an exception, or with any other throwable.
 */
package com.evlavio.booster.myapp.clean.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamDrainer extends Thread {
	InputStream stream;
	String tag;

	StreamDrainer(InputStream stream, String tag) {
		this.stream = stream;
		this.tag = tag;
	}

	@Override
	public final void run() {
		try {
			do {
			} while (new BufferedReader(new InputStreamReader(this.stream)).readLine() != null);
			if (this.stream != null) {
				try {
					this.stream.close();
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (this.stream != null) {
				try {
					this.stream.close();
				} catch (Exception ignored) {
				}
			}
		} catch (Throwable th) {
			if (this.stream != null) {
				try {
					this.stream.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
