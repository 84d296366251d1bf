package com.evlavio.booster.myapp.clean.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamDrainer extends Thread {
	InputStream stream;
	String tag;

	StreamDrainer(InputStream inputStream, String str) {
		stream = inputStream;
		tag = str;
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
		} catch (Exception e2) {
			e2.printStackTrace();
			if (this.stream != null) {
				try {
					this.stream.close();
				} catch (Exception e3) {
				}
			}
		} catch (Throwable th) {
			if (this.stream != null) {
				try {
					this.stream.close();
				} catch (Exception e4) {
				}
			}
		}
	}
}
