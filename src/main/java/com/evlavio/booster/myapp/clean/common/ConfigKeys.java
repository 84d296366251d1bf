/*
 * Holds two preference-related string constants, each decrypted once when the class is first
 * loaded.
 */
package com.evlavio.booster.myapp.clean.common;

import com.evlavio.booster.myapp.clean.StringCipher;

public class ConfigKeys {
	public static final String CONFIG_PREFS = StringCipher.decrypt("");
	public static final String secondKey = StringCipher.decrypt("");
}
