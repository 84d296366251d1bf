/*
 * Reports memory sizes in bytes: the device total from the first line of a text file, the
 * currently available memory from ActivityManager, and one process's proportional set size from
 * Debug.MemoryInfo.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtil {
    /**
     * Takes the second field of the first line and multiplies it by 1024 to give bytes; any
     * exception, such as a missing file or an unexpected line format, leaves the result at 0.
     */
    public static long getTotalMemory() {
        long totalMemory = 0;
        try {
            FileReader fr = new FileReader(StringCipher.decrypt(""));
            BufferedReader reader = new BufferedReader(fr, 8192);
            String line = reader.readLine();
            String[] fields = line.split("");
            totalMemory = (Long.parseLong(fields[1])) * 1024;
            reader.close();
            fr.close();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return totalMemory;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(StringCipher.decrypt(""))).getMemoryInfo(mi);
        return mi.availMem;
    }

    public static long getProcessPss(Context context, int processId) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringCipher.decrypt(""));
        Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[]{processId});
        // getTotalPss reports kilobytes, so multiplying by 1024 gives bytes; a null or empty
        // result array gives 0.
        long totalPss = memoryInfo != null && memoryInfo.length > 0 ? 1024 * memoryInfo[0].getTotalPss() : 0;
        return totalPss;
    }
}
