/*
 * Answers device questions needed for scanning: the foreground and default handler packages,
 * whether a package has running processes or services, the labels of installed apps, and which
 * storage roots are usable. It keeps the Context and PackageManager given at construction, plus
 * byte counters and item lists that start at zero or empty; no method in this class updates them.
 * Storage roots come from StorageVolumeLister and VolumePathReader, both of which work by
 * reflection, with the primary external storage directory as a fallback.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.StringCipher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceScanner {
    private ActivityManager activityManager;
    public long adBytes = 0;
    public long apkBytes = 0;
    public long appBytes = 0;
    public long cacheBytes = 0;
    Context context;
    Drawable defaultIcon;
    private double gibibyteRatio = 1.073741824d;
    long junkBytes = 0;
    long logBytes = 0;
    long otherBytes = 0;
    PackageManager packageManager;
    long residualBytes = 0;
    private int scanState = 0;
    long systemBytes = 0;
    long tempBytes = 0;
    long thumbBytes = 0;
    long totalBytes = 0;
    List foundItems = new ArrayList();
    List excludedItems = new ArrayList();

    public DeviceScanner(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        // The platform's default app icon is loaded once per scanner.
        this.defaultIcon = context.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
    }

    /**
     * Divides by 1024 while the value is above 900, at most three times, so the unit changes
     * before the number reaches four digits. For example, 1000 bytes becomes 0.977 with the KB
     * unit, and 5000000 bytes becomes about 4.77 with the MB unit. A null context gives empty
     * text.
     */
    public static String formatSize(Context context, long bytes) {
        int unitRes = R.string.b;
        if (context == null) {
            return "";
        }
        float size = (float) bytes;
        if (size > 900.0f) {
            size /= 1024.0f;
            unitRes = R.string.kb;
        }
        if (size > 900.0f) {
            size /= 1024.0f;
            unitRes = R.string.mb;
        }
        if (size > 900.0f) {
            size /= 1024.0f;
            unitRes = R.string.gb;
        }
        // Picks one of three format patterns by magnitude (below 1, below 10, or 10 and more),
        // then appends the unit's string resource.
        return (size < 1.0f ? String.format(StringCipher.decrypt(""), Float.valueOf(size)) : size < 10.0f ? String.format(StringCipher.decrypt(""), Float.valueOf(size)) : String.format(StringCipher.decrypt(""), Float.valueOf(size))) + context.getString(unitRes);
    }

    /**
     * On SDK 21 and later this takes the name of the first running process. On older versions it
     * takes the top activity of the most recent task. Any failure, including an empty list,
     * returns empty text.
     */
    public final String getForegroundPackage() {
        String packageName = "";
        try {
            packageName = Build.VERSION.SDK_INT > 20
                    ? ((ActivityManager) this.context.getSystemService(StringCipher.decrypt("")))
                            .getRunningAppProcesses().get(0).processName
                    : ((ActivityManager) this.context.getSystemService(StringCipher.decrypt("")))
                            .getRunningTasks(1).get(0).topActivity.getPackageName();
        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * Strips only the first prefix, in list order, that str starts with; e.g. the list [/a, /a/b]
     * applied to /a/b/c gives /b/c. An exception from a null list or null str is caught, and str
     * is returned as given.
     */
    public final String stripMatchingPrefix(List<String> list, String str) {
        try {
            Iterator<String> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String prefix = it.next();
                if (str.startsWith(prefix)) {
                    str = str.substring(prefix.length());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns false only when creating or deleting the probe file inside the directory throws.
     */
    public final boolean isPathWritable(String str) {
        try {
            File file = new File(str);
            File probe = new File(file, StringCipher.decrypt(""));
            if (!probe.exists()) {
                probe.createNewFile();
            }
            probe.delete();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Resolves the activity that handles an intent built from a fixed action and category. It
     * returns empty text if nothing resolves or a lookup throws.
     */
    public final String getDefaultLauncherPackage() {
        try {
            Intent intent = new Intent(StringCipher.decrypt(""));
            intent.addCategory(StringCipher.decrypt(""));
            return this.context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Checks every package hosted by each running process, because one process can host several
     * packages. An empty name returns false. The ActivityManager is stored in the field on each
     * call.
     */
    public final boolean isPackageRunning(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.activityManager = (ActivityManager) this.context.getSystemService(StringCipher.decrypt(""));
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : this.activityManager.getRunningAppProcesses()) {
                String[] pkgList = runningAppProcessInfo.pkgList;
                if (pkgList != null) {
                    for (String pkg : pkgList) {
                        if (!TextUtils.isEmpty(pkg) && pkg.equals(str)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps each package name to its lower-cased label. A package whose label throws is skipped,
     * and an empty label is stored unchanged.
     */
    public final Map getInstalledAppLabels() {
        HashMap hashMap = new HashMap();
        try {
            PackageManager installedPackageManager = this.context.getPackageManager();
            for (PackageInfo packageInfo : installedPackageManager.getInstalledPackages(0)) {
                try {
                    String label = String.valueOf(packageInfo.applicationInfo.loadLabel(installedPackageManager));
                    if (!TextUtils.isEmpty(label)) {
                        label = label.toLowerCase();
                    }
                    hashMap.put(packageInfo.packageName, label);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    public final boolean isServiceRunning(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.activityManager = (ActivityManager) this.context.getSystemService(StringCipher.decrypt(""));
            // Integer.MAX_VALUE asks for all running services. Each service's package name is cut
            // at a separator, if it contains one, before being compared with str.
            for (ActivityManager.RunningServiceInfo runningServiceInfo : this.activityManager.getRunningServices(Integer.MAX_VALUE)) {
                String packageName = runningServiceInfo.service.getPackageName();
                if (packageName != null) {
                    if (packageName.contains(StringCipher.decrypt(""))) {
                        packageName = packageName.split(StringCipher.decrypt(""))[0];
                    }
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(str)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * On SDK 11 and later this walks the reflected volume list. It skips paths equal to any of
     * five fixed values and directories that are empty or unreadable, and on SDK 19 and later a
     * path must also pass isPathWritable. Older versions add the primary external directory when
     * the storage state matches a fixed value.
     */
    public final List<String> getStoragePaths() {
        List<String> arrayList = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT > 10) {
                for (Object obj : new StorageVolumeLister(this.context).getVolumes()) {
                    String readPath = VolumePathReader.readPath(obj);
                    if (!(readPath.equals(StringCipher.decrypt("")) || readPath.equals(StringCipher.decrypt("")) || readPath.equals(StringCipher.decrypt("")) || readPath.equals(StringCipher.decrypt("")) || readPath.equals(StringCipher.decrypt("")))) {
                        File file = new File(readPath);
                        if (file.listFiles() != null && file.listFiles().length > 0) {
                            if (Build.VERSION.SDK_INT < 19) {
                                arrayList.add(readPath);
                            } else if (isPathWritable(readPath)) {
                                arrayList.add(readPath);
                            }
                        }
                    }
                }
            } else if (Environment.getExternalStorageState().equals(StringCipher.decrypt(""))) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory.listFiles() != null && externalStorageDirectory.listFiles().length > 0) {
                    arrayList.add(externalStorageDirectory.getPath());
                }
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        try {
            // If nothing was found, the primary external directory is tried once more as a
            // fallback.
            if (arrayList.size() == 0) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory.listFiles() != null && externalStorageDirectory.listFiles().length > 0) {
                    arrayList.add(externalStorageDirectory.getPath());
                }
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        return arrayList;
    }
}
