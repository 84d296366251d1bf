/*
 * Reads memory and storage figures. Available RAM comes from ActivityManager and total RAM from a
 * decrypted file path. Used and total bytes for the data partition and for removable external
 * storage are packed into Usage objects. Used space counts the blocks not available to apps, so
 * reserved blocks appear as used.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.event.Usage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class SystemStats {
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public static Usage getExternalStorageStats() {
        // Returns null unless external storage is both removable and mounted, and also when StatFs
        // rejects the path.
        if (Environment.isExternalStorageRemovable() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            try {
                StatFs statFs = new StatFs(externalStorageDirectory.getPath());
                // Counts are widened to long before multiplying, so large volumes do not overflow
                // int.
                long blockCount = (long) statFs.getBlockCount();
                long blockSize = (long) statFs.getBlockSize();
                long availableBlocks = (long) statFs.getAvailableBlocks();
                long freeBlocks = (long) statFs.getFreeBlocks();
                Usage usage = new Usage();
                usage.total = blockCount * blockSize;
                usage.used = (blockCount - availableBlocks) * blockSize;
                return usage;
            } catch (IllegalArgumentException e) {
            }
        }
        return null;
    }

    public static long getTotalMemory(Context context) {
        int i = 0;
        String decrypt = StringCipher.decrypt("");
        try {
            // Reads only the first line and takes its second whitespace-separated token as units
            // of 1024 bytes; a token of 2048 gives 2097152. Any failure is printed and leaves the
            // count at 0, so 0 means unknown.
            BufferedReader bufferedReader = new BufferedReader(new FileReader(decrypt), 8192);
            i = Integer.valueOf(bufferedReader.readLine().split("\\s+")[1]).intValue();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ((long) i) * 1024;
    }

    public static Usage getDataStorageStats(Context context) {
        // This method does not catch StatFs errors. Example: 1000 blocks of 4096 bytes with 250
        // available give a total of 4096000 and used bytes of 3072000.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = (long) statFs.getBlockSize();
        long blockCount = (long) statFs.getBlockCount();
        long availableBlocks = (long) statFs.getAvailableBlocks();
        Usage usage = new Usage();
        usage.total = blockCount * blockSize;
        usage.used = (blockCount - availableBlocks) * blockSize;
        return usage;
    }
}
