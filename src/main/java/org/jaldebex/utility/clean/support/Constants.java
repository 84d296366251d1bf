/*
 * Holds two shared strings, decoded once when the class is first loaded.
 */
package org.jaldebex.utility.clean.support;

import com.evlavio.booster.myapp.clean.StringCipher;

public class Constants {

    public static final String configPrefsName = StringCipher.decrypt("");

    public static final String allFailedEvent = StringCipher.decrypt("");

}
