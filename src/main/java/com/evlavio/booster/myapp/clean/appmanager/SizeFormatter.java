/*
 * Turns a byte count into a short readable string in binary units. Values of at least 2^30 bytes
 * are shown in gigabytes, at least 2^20 in megabytes, at least 2^10 in kilobytes, and smaller
 * values as raw bytes. For megabytes and kilobytes, a value above 100 uses a different pattern
 * from one at or below 100; every pattern comes from StringCipher.decrypt.
 */
package com.evlavio.booster.myapp.clean.appmanager;

import com.evlavio.booster.myapp.clean.StringCipher;

public class SizeFormatter {
    public static String format(long size) {
        String s = "";

        long mbDivisor;
        long mbBytes;
        long kbBytes;
        long gbBytes;

        // mbDivisor and mbBytes both equal 2^20 = 1,048,576. Math.pow is exact for these powers of
        // two, so the long casts lose nothing.
        mbDivisor = (long) Math.pow(2.0D, 20D);
        mbBytes = (long) Math.pow(2.0D, 20D);
        kbBytes = (long) Math.pow(2.0D, 10D);
        gbBytes = (long) Math.pow(2.0D, 30D);
        if (size >= gbBytes) {
            float gigabytes = (float) size / gbBytes;
            s = String.format(StringCipher.decrypt(""), gigabytes);
        } else
            if (size >= mbBytes) {
            // For example, 3,145,728 bytes gives 3.0 megabytes, which is not above 100, so the
            // second pattern is used.
            float megabytes = (float) size / mbDivisor;
            if (megabytes > 100f) {
                    s = String.format(StringCipher.decrypt(""), megabytes);
            } else {
                    s = String.format(StringCipher.decrypt(""), megabytes);
            }
        } else
            if (size >= kbBytes) {
            float kilobytes = (float) size / kbBytes;
            if (kilobytes > 100f) {
                    s = String.format(StringCipher.decrypt(""), kilobytes);
            } else {
                    s = String.format(StringCipher.decrypt(""), kilobytes);
            }
            } else {
            // Below 1024 bytes the long itself is passed instead of a float, so this pattern must
            // accept an integer argument.
            s = String.format(StringCipher.decrypt(""), size);
        }
        return s;
    }
}
