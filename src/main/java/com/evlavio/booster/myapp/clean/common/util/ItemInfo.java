/*
 * Serializable record of a path, MIME type and name, plus a count that starts at zero.
 */
package com.evlavio.booster.myapp.clean.common.util;

import java.io.Serializable;

public final class ItemInfo implements Serializable {
	public String path;
	public String mimeType;
	public String name;
	public int count = 0;
}
