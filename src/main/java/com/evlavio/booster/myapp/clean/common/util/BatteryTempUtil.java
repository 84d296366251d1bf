/*
 * Reads a battery temperature in whole degrees from text files, trying a path remembered in
 * preferences, then two directory scans of sensor zones, then a fixed list of candidate files, and
 * stopping at the first source that gives a positive number. Whichever file succeeds has its path
 * written both to the static CleanerApplication.batteryTempPath and to the preferences from
 * getPrefs, so later calls read that file directly. Raw readings are divided by ten until at most
 * 100, and small results are doubled in some branches. Every scan skips files whose path appears
 * among the values of the cache preferences, and results below zero or at 125 and above are
 * reported as 0.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.main.CleanerApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class BatteryTempUtil {

    /**
     * Walks the subdirectories of zonesRoot and returns the scaled value of the first zone whose
     * name starts with sensorPrefix, whose info file text passes the exclusion list, and whose
     * value file holds a positive integer not in the ignore list. It returns 0 if the root is
     * missing, no zone qualifies, or any exception occurs, including a failed directory listing.
     */
    private static int scanThermalZones(String zonesRoot, String sensorPrefix, String infoFileName,
            String valueFileName, Context context) {
        int temperature = 0;
        try {
            File baseDir = new File(zonesRoot);
            if (baseDir.exists()) {
                File[] zoneDirs = baseDir.listFiles();
                // Sorting fixes the scan order, so when several zones qualify the one with the
                // lowest name wins.
                Arrays.sort(zoneDirs);
                for (File zoneDir : zoneDirs) {
                    if (zoneDir.isDirectory()) {
                        if (zoneDir.getName().startsWith(sensorPrefix)) {
                            File infoFile = new File(zoneDir.getAbsolutePath() + File.separator
                                    + infoFileName);
                            if (infoFile.exists()) {
                                String sensorName = readFileText(infoFile.getAbsolutePath());
                                // readFileText ends every line with "\n", so a one-line name file
                                // matches entries such as "battery\n" only with that newline. A
                                // name matching any entry, or starting with or containing the
                                // tested fragments, sends the loop to the next zone.
                                if (!sensorName.equalsIgnoreCase("battery\n")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.equalsIgnoreCase("ti-charger\n")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.equalsIgnoreCase("mtktsbattery\n")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.equalsIgnoreCase("GPU-therm\n")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.equalsIgnoreCase("Tboard-therm\n")
                                        && !sensorName.equalsIgnoreCase("Tboard_tegra\n")
                                        && !sensorName.equalsIgnoreCase("Tdiode_tegra\n")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.startsWith(StringCipher.decrypt(""))
                                        && !sensorName.equalsIgnoreCase("pa_therm\n")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.equalsIgnoreCase("")
                                        && !sensorName.contains(StringCipher.decrypt(""))
                                        && !sensorName.contains(StringCipher.decrypt(""))) {
                                    File valueFile = new File(
                                            zoneDir.getAbsolutePath() + File.separator
                                                    + valueFileName);
                                    // The full value-file path is checked against the ignore list,
                                    // so a listed path is passed over even when it holds a valid
                                    // number.
                                    if (valueFile.exists() && !isIgnoredSensor(
                                            valueFile.getAbsolutePath(), context)) {
                                        String tempStr = BatteryTempUtil.readFileText(
                                                valueFile.getAbsolutePath());
                                        // Only strictly positive readings count; zero, negative or
                                        // non-numeric text lets the loop move on to the next zone.
                                        if (isNumeric(tempStr.trim())
                                                && Integer.parseInt(tempStr.trim()) > 0) {
                                            temperature = Integer.parseInt(tempStr.trim());
                                            // Example: a reading of 35000 becomes 3500, then 350,
                                            // then 35; a reading of exactly 100 stays 100.
                                            while (temperature > 100) {
                                                temperature /= 10;
                                            }
                                            CleanerApplication.batteryTempPath = valueFile
                                                    .getAbsolutePath();
                                            // commit writes synchronously, so the path is stored
                                            // before the value is returned and the next call can
                                            // use the fast path.
                                            getPrefs(context).edit().putString(
                                                    StringCipher.decrypt(""),
                                                    CleanerApplication.batteryTempPath).commit();
                                            return temperature;
                                        }
                                    }
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
            }
        } catch (Exception e) {
        }
        return temperature;
    }

    /**
     * Returns the first candidate, in list order, that is not ignored and holds a positive
     * integer, scaled into range, and remembers its path as scanThermalZones does. Missing files
     * read as empty text, fail isNumeric and are skipped; if nothing qualifies the result is 0.
     */
    private static int findTemperatureInList(ArrayList<String> tempFiles, Context context) {
        Iterator<String> it = tempFiles.iterator();
        while (it.hasNext()) {
            String currentPath = it.next();
            if (!isIgnoredSensor(currentPath, context)) {
                String tempStr = BatteryTempUtil.readFileText(currentPath);
                if (isNumeric(tempStr.trim())) {
                    int temp = Integer.parseInt(tempStr.trim());
                    if (temp <= 0) {
                        continue;
                    } else {
                        int actualTemp = temp;
                        while (actualTemp > 100) {
                            actualTemp /= 10;
                        }
                        // Readings at or below 20 are doubled until above 20: for example 5
                        // becomes 10, then 20, then 40. The earlier positive check matters here,
                        // since zero would never grow and the loop would not end.
                        while (actualTemp <= 20) {
                            actualTemp *= 2;
                        }
                        CleanerApplication.batteryTempPath = currentPath;
                        getPrefs(context).edit()
                                .putString(StringCipher.decrypt(""), CleanerApplication.batteryTempPath)
                                .commit();
                        return actualTemp;
                    }
                } else {
                    continue;
                }
            }
        }
        return 0;
    }

    public static int getBatteryTemperature(Context context) {
        int batteryTemperature = 0;
        // The saved path is loaded into the shared static field first, so both the fast path and
        // the later fallback branch see it.
        CleanerApplication.batteryTempPath = getPrefs(context).getString(StringCipher.decrypt(""), "");
        String tempStr;
        // An empty saved path skips this fast path; a saved file that no longer reads as numeric
        // also falls through with the value still 0.
        if (!TextUtils.isEmpty(CleanerApplication.batteryTempPath) && isNumeric(
                (tempStr = BatteryTempUtil.readFileText(CleanerApplication.batteryTempPath)).trim())) {
            batteryTemperature = Integer.parseInt(tempStr.trim());
            while (batteryTemperature > 100) {
                batteryTemperature /= 10;
            }
            // Doubling here stops above 19, while the other two branches stop above 20: a reading
            // of 20 stays 20 here but becomes 40 there.
            while (batteryTemperature > 0 && batteryTemperature <= 19) {
                batteryTemperature <<= 1;
            }
        }
        // Any nonpositive result, including a saved reading of 0 or below, starts the fallbacks.
        if (batteryTemperature <= 0) {
            // A positive zone result returns at once, skipping the final range check;
            // scanThermalZones has already scaled it to at most 100.
            batteryTemperature = scanThermalZones(StringCipher.decrypt(""),
                    StringCipher.decrypt(""), StringCipher.decrypt(""),
                    StringCipher.decrypt(""), context);
            if (batteryTemperature > 0) {
                return batteryTemperature;
            }
            batteryTemperature = scanThermalZones(StringCipher.decrypt(""),
                    StringCipher.decrypt(""), StringCipher.decrypt(""),
                    StringCipher.decrypt(""), context);
            if (batteryTemperature > 0) {
                return batteryTemperature;
            }
            // findTemperatureInList tries these candidates in the order they are added.
            ArrayList<String> tempFiles = new ArrayList<>();
            tempFiles.add(StringCipher.decrypt(""));
            tempFiles.add(StringCipher.decrypt(""));
            tempFiles.add(StringCipher.decrypt(""));
            tempFiles.add(StringCipher.decrypt(""));
            tempFiles.add(StringCipher.decrypt(""));
            tempFiles.add(StringCipher.decrypt(""));
            tempFiles.add(StringCipher.decrypt(""));
            tempFiles.add(StringCipher.decrypt(""));
            tempFiles.add(StringCipher.decrypt(""));
            tempFiles.add(StringCipher.decrypt(""));
            tempFiles.add(StringCipher.decrypt(""));
            // With no saved path the list is scanned directly; otherwise the saved file is read
            // once more, and the list is used only if that still gives nothing positive.
            if (TextUtils.isEmpty(CleanerApplication.batteryTempPath)) {
                batteryTemperature = findTemperatureInList(tempFiles, context);
            } else {
                String tempStr2 = BatteryTempUtil.readFileText(CleanerApplication.batteryTempPath);
                if (isNumeric(tempStr2)) {
                    batteryTemperature = Integer.parseInt(tempStr2.trim());
                    while (batteryTemperature > 100) {
                        batteryTemperature /= 10;
                    }
                    while (batteryTemperature > 0 && batteryTemperature <= 20) {
                        batteryTemperature *= 2;
                    }
                }
                if (batteryTemperature <= 0) {
                    batteryTemperature = findTemperatureInList(tempFiles, context);
                }
            }
        }
        // Negative values and anything from 125 upward are reported as 0, the same value callers
        // get when no source worked.
        if (batteryTemperature < 0 || batteryTemperature >= 125) {
            return 0;
        }
        return batteryTemperature;
    }

    /**
     * Null or empty input is rejected before the pattern test, so the empty result readFileText
     * gives for a missing file is never numeric.
     */
    public static final boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches(StringCipher.decrypt(""));
    }

    /**
     * Returns the file's text with every line, including the last, ending in "\n". A missing file
     * gives an empty string, and a read error partway returns whatever was read before it.
     */
    public static String readFileText(String filePath) {
        StringBuffer sb = new StringBuffer();
        File file = new File(filePath);
        if (file.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(new File(filePath)))) {
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    // Callers trim before parsing, while the sensor-name checks in
                    // scanThermalZones compare against this trailing newline.
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE);
    }

    /**
     * Matches the path against the stored values, not the keys, of the cache preferences; an empty
     * store ignores nothing.
     */
    private static boolean isIgnoredSensor(String sensorPath, Context context) {
        Map<String, ?> map = getCachePrefs(context).getAll();
        return map != null && map.containsValue(sensorPath);
    }

    public static SharedPreferences getCachePrefs(Context context) {
        return context.getSharedPreferences(StringCipher.decrypt(""), Context.MODE_PRIVATE);
    }
}
