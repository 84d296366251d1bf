package com.evlavio.booster.myapp.clean.appmanager;

import com.evlavio.booster.myapp.clean.StringCipher;

public class SizeFormatter {
    public static String format(long result2) {
        String s = "";

        long powTama3Nisheha;
        long powNisheha2MB;
        long powNisheha2KB;
        long powNisheha2;

        powTama3Nisheha = (long) Math.pow(2.0D, 20D);
        powNisheha2MB = (long) Math.pow(2.0D, 20D);
        powNisheha2KB = (long) Math.pow(2.0D, 10D);
        powNisheha2 = (long) Math.pow(2.0D, 30D);
        if (result2 >= powNisheha2) {
            float f = (float) result2 / (float) powNisheha2;
            s = String.format(StringCipher.decrypt(""), new Object[]{Float.valueOf(f)});
        } else
            if (result2 >= powNisheha2MB) {
            float f1 = (float) result2 / powTama3Nisheha;
            if (f1 > 100f) {
                    s = String.format(StringCipher.decrypt(""), new Object[]{Float.valueOf(f1)});
            } else {
                    s = String.format(StringCipher.decrypt(""), new Object[]{Float.valueOf(f1)});
            }
        } else
            if (result2 >= powNisheha2KB) {
            float f2 = (float) result2 / powNisheha2KB;
            if (f2 > 100f) {
                    s = String.format(StringCipher.decrypt(""), new Object[]{Float.valueOf(f2)});
            } else {
                    s = String.format(StringCipher.decrypt(""), new Object[]{Float.valueOf(f2)});
            }
            } else {
            s = String.format(StringCipher.decrypt(""), new Object[]{Long.valueOf(result2)});
        }
        return s;
    }
}
