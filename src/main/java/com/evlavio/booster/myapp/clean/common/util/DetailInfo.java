/*
 * Serializable record of public string and int fields with no behavior.
 */
package com.evlavio.booster.myapp.clean.common.util;

import java.io.Serializable;

public final class DetailInfo implements Serializable {
	public String author, md5, name, path;
	public int size, version, level;
}
