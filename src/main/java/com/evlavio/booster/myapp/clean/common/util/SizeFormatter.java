/*
 * Turns byte counts into short display strings using binary steps of 1024, 1048576 and 1073741824
 * bytes. formatSize picks a unit, then one of two decrypted patterns by whether the scaled value
 * reaches 100. formatSizeValue, getUnitSuffix and getUnitLevel use the same thresholds, and
 * formatSizeWithUnit joins value and suffix.
 */
package com.evlavio.booster.myapp.clean.common.util;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class SizeFormatter {
    /**
     * Values under 1048576 are always scaled by 1024, even below 1024, so 512 becomes 0.5.
     * Example: 5242880 scales to 5.0 in the middle unit, which is below 100, so the second pattern
     * of that unit is used. Each branch prefers the English-locale formatter with a pattern
     * applied and builds a new DecimalFormat only if that instance is not a DecimalFormat.
     */
    public static String formatSize(int i) {
        NumberFormat decimalFormat = DecimalFormat.getInstance(Locale.ENGLISH);
        if (i >= 1073741824.0f) {
            float round = i / 1073741824.0f;
            if (round >= 100.0f) {
                DecimalFormat decimalFormat2 = new DecimalFormat(StringCipher.decrypt(""));
                if (decimalFormat instanceof DecimalFormat) {
                    decimalFormat2 = (DecimalFormat) decimalFormat;
                    decimalFormat2.applyPattern(StringCipher.decrypt(""));
                }
                return decimalFormat2.format((double) round);
            }
            DecimalFormat decimalFormat3 = new DecimalFormat(StringCipher.decrypt(""));
            if (decimalFormat instanceof DecimalFormat) {
                decimalFormat3 = (DecimalFormat) decimalFormat;
                decimalFormat3.applyPattern(StringCipher.decrypt(""));
            }
            return decimalFormat3.format((double) round);
        } else if (i >= 1048576.0f) {
            float round2 = i / 1048576.0f;
            if (round2 >= 100.0f) {
                DecimalFormat decimalFormat4 = new DecimalFormat(StringCipher.decrypt(""));
                if (decimalFormat instanceof DecimalFormat) {
                    decimalFormat4 = (DecimalFormat) decimalFormat;
                    decimalFormat4.applyPattern(StringCipher.decrypt(""));
                }
                return decimalFormat4.format((double) round2);
            }
            DecimalFormat decimalFormat5 = new DecimalFormat(StringCipher.decrypt(""));
            if (decimalFormat instanceof DecimalFormat) {
                decimalFormat5 = (DecimalFormat) decimalFormat;
                decimalFormat5.applyPattern(StringCipher.decrypt(""));
            }
            return decimalFormat5.format((double) round2);
        } else {
            float round3 = ((float) i) / 1024.0f;
            if (round3 >= 100.0f) {
                DecimalFormat decimalFormat6 = new DecimalFormat(StringCipher.decrypt(""));
                if (decimalFormat instanceof DecimalFormat) {
                    decimalFormat6 = (DecimalFormat) decimalFormat;
                    decimalFormat6.applyPattern(StringCipher.decrypt(""));
                }
                return decimalFormat6.format((double) round3);
            }
            DecimalFormat decimalFormat7 = new DecimalFormat(StringCipher.decrypt(""));
            if (decimalFormat instanceof DecimalFormat) {
                decimalFormat7 = (DecimalFormat) decimalFormat;
                decimalFormat7.applyPattern(StringCipher.decrypt(""));
            }
            return decimalFormat7.format((double) round3);
        }
    }

    public static String formatSizeWithUnit(long j) {
        // Zero returns a fixed decrypted string instead of value plus suffix.
        return 0 == j ? StringCipher.decrypt("") : formatSizeValue(j) + getUnitSuffix(j);
    }

    public static String formatSizeValue(long j) {
        if (0 == j) {
            return StringCipher.decrypt("");
        }
        NumberFormat decimalFormat = DecimalFormat.getInstance(Locale.ENGLISH);
        DecimalFormat decimalFormat2 = new DecimalFormat(StringCipher.decrypt(""));
        if (decimalFormat instanceof DecimalFormat) {
            decimalFormat2 = (DecimalFormat) decimalFormat;
            decimalFormat2.applyPattern(StringCipher.decrypt(""));
        }
        double d;
        if (j >= 1073741824.0f) {
            d = j / 1073741824.0f;
        } else if (j >= 1048576.0f) {
            d = j / 1048576.0f;
        } else if (j >= 1024.0f) {
            d = j / 1024.0f;
        } else {
            d = (float) j;
        }
        String format = decimalFormat2.format(d);
        // Truncates to at most four characters instead of rounding, and drops the decimal point
        // when the integer part has three digits. Formatted text 123.4 becomes 123, 12.34 becomes
        // 12.3, and 7 stays 7.
        return 3 == format.indexOf(46) ? format.substring(0, 3) : format.substring(0, format.length() < 4 ? format.length() : 4);
    }

    public static int getUnitLevel(long j) {
        // There is no level below 1: anything under 1048576, including 0, reports 1, while
        // getUnitSuffix has a separate tier at 1024.
        return j >= 1073741824.0f ? 3 : j >= 1048576.0f ? 2 : 1;
    }

    public static String getUnitSuffix(long j) {
        // Five outcomes: three size tiers, a fourth decrypted suffix for 1 to 1023 bytes, and an
        // empty string for zero or negative input.
        return j >= 1073741824.0f ? StringCipher.decrypt("") : j >= 1048576.0f ? StringCipher.decrypt("") : j >= 1024.0f ? StringCipher.decrypt("") : ((float) j) > 0.0f ? StringCipher.decrypt("") : "";
    }
}
