/*
 * Standalone main that writes an ORMLite table config file describing TabGgcl into the raw
 * resource directory found by findRawDir. Any exception is swallowed, so a failed run reports
 * nothing.
 */
package org.jaldebex.utility.clean.ormBean;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.evlavio.booster.myapp.clean.StringCipher;

import java.io.File;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    private static final String CONFIG_NAME = StringCipher.decrypt("");

    private static final Class<?>[] classes = {
            TabGgcl.class,
    };

    public static void main(String[] args) {
        try {
            File rawDir = findRawDir(new File(StringCipher.decrypt("")));
            File configFile = new File(rawDir, CONFIG_NAME);
            writeConfigFile(configFile, classes);
        } catch (Exception e) {
        }
    }
}
