package org.jaldebex.utility.clean.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A remote-config switch string and its mode: 0 off, 1 on, 2 the user decides.
 */
public class SwitchConfig {
    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*(\\d+)");

    public int mode;

    public SwitchConfig(String config) {
        if (config != null) {
            Matcher matcher = LEADING_NUMBER.matcher(config);
            if (matcher.find()) {
                mode = Integer.parseInt(matcher.group(1));
            }
        }
    }

    public void reset() {
        mode = 0;
    }
}
