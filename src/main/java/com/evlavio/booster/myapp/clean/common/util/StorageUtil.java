/*
 * Keeps a per-day counter in SharedPreferences and uses it to record directory paths under
 * numbered keys. The file also provides a case-insensitive suffix test for paths.
 * registerDirectory first calls getAndIncrementValue with the current date as the preferences file
 * name. It then stores the given directory under that counter value in the same file, so a day's
 * registrations receive the indexes 0, 1, 2 and so on.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.io.File;

/**
 * Provides methods to use SharedPreferences or the file system for data storage.
 */
public final class StorageUtil {

    /**
     * Returns the counter stored in the given preferences file and stores it
     * incremented by one.
     */
    public static int getAndIncrementValue(Context context, String path) {
        int value = 0;
        SharedPreferences perferences = context.getSharedPreferences(path,
                Context.MODE_MULTI_PROCESS);
        // A missing key reads as 0, so the first call on a new file returns 0 and stores 1.
        value = perferences.getInt(StringCipher.decrypt(""), 0);
        // commit writes synchronously before the old value is returned.
        perferences.edit().putInt(StringCipher.decrypt(""), value + 1).commit();
        return value;

    }

    /**
     * Each comparison lowercases the whole path first, so suffix case does not matter. A null path
     * throws a NullPointerException.
     */
    public static boolean hasTempFileSuffix(String path) {
        return path.toLowerCase().endsWith(StringCipher.decrypt(""))
                || path.toLowerCase().endsWith(StringCipher.decrypt("")) || path.toLowerCase().endsWith(StringCipher.decrypt(""))
                || path.toLowerCase().endsWith(StringCipher.decrypt(""));
    }

    public static boolean registerDirectory(Context context, String dir) {
        new File(dir);
        String currentDate = AppUtils.getCurrentDate();
        // For example, the third registration on a given date gets index 2, and the counter is
        // left at 3.
        int index = getAndIncrementValue(context, currentDate);
        String parentDirPath = StoragePaths.appDataDirPath + StringCipher.decrypt("") + File.separator + currentDate;
        String oddDirPath = parentDirPath + File.separator + StringCipher.decrypt("")
                + index;
        File parentDir = new File(parentDirPath);
        if (!parentDir.exists()) {
            // The mkdirs result is not checked, and the method still returns true.
            parentDir.mkdirs();
        }

        SharedPreferences preferences = context.getSharedPreferences(
                currentDate, Context.MODE_MULTI_PROCESS);
        // The index and the directory are stored in the same date-named file that holds the
        // counter, so the counter key and the numbered keys sit side by side.
        preferences.edit().putString(String.valueOf(index), dir)
                .commit();

        return true;

    }

}
