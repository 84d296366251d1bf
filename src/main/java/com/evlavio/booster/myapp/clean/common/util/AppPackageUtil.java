/*
 * Builds sets of package names for other code to consult. Two of the sets are filled from constant
 * arguments passed to StringCipher.decrypt. The third is computed at run time from the installed
 * packages reported by the PackageManager. The methods share no state, and every call builds and
 * returns a new HashSet, so a caller can change its copy without affecting later calls. Equal
 * values collapse into a single entry because the results are sets.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles app and package related tasks.
 */
public class AppPackageUtil {

    /**
     * Adds the StringCipher.decrypt result for each of 102 constant arguments to a new HashSet.
     * Equal results are kept only once, so the set can hold fewer than 102 entries, and iteration
     * order does not follow the order of the adds.
     */
    public static Set<String> getProtectedPackages() {
        Set<String> result = new HashSet<String>();
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        result.add(StringCipher.decrypt(""));
        // Nothing is cached, so all 102 decrypt calls run again on every call to this method.
        return result;
    }


    /**
     * Get a set of package names of the installed packages that are installed
     * to the system area by the system, skipping those listed by
     * {@link CleanPathLists#getAllPaths()}.
     */
    public static Set<String> getNonExcludedSystemPackages(Context context) {
        // The result starts empty and is returned even when the try block fails. The caller then
        // gets an empty or partial set instead of an exception.
        Set<String> result = new HashSet<String>();
        try {
            // With flags set to 0, no optional component lists are requested. Only the package
            // name and the application flags are read below.
            List<PackageInfo> packages = context.getPackageManager()
                    .getInstalledPackages(0);
            // This is the count of every installed package, not only system ones. The system
            // filter is applied inside the loop.
            int countSystemPackages = packages.size();
            // These entries serve as an exclusion list and are compared directly against package
            // names. ArrayList.contains scans the whole list, so each package check costs one pass
            // over it.
            ArrayList<String> nonExcludedSystemPackages = CleanPathLists
                    .getAllPaths();
            for (int i = 0; i < countSystemPackages; i++) {
                PackageInfo pkgInfo = packages.get(i);
                // If applicationInfo is null, the dereference below throws. The catch then ends
                // the whole loop, so only the packages gathered before that point are returned.
                ApplicationInfo appInfo = pkgInfo.applicationInfo;
                // only the packages installed into the system storage
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0
                        && !nonExcludedSystemPackages.contains(appInfo.packageName)) {
                    // A package reaches this line only when its FLAG_SYSTEM bit is set and its
                    // name is absent from the list. For example, a preinstalled package whose name
                    // is not listed is added, while a user-installed app is skipped because its
                    // FLAG_SYSTEM bit is clear.
                    result.add(appInfo.packageName);
                }
            }

        } catch (Exception e) {

        }

        // The result may be empty if the package query threw before any package was added.
        return result;

    }

    /**
     * Get a set of package names that are what should never be aggregated.
     */
    public static Set<String> getExcludedPackages() {
        // Follows the same pattern as getProtectedPackages, but with four decrypt results, so the
        // set holds at most four entries.
        Set<String> packageNames = new HashSet<String>();
        packageNames.add(StringCipher.decrypt(""));
        packageNames.add(StringCipher.decrypt(""));
        packageNames.add(StringCipher.decrypt(""));
        packageNames.add(StringCipher.decrypt(""));
        return packageNames;
    }
}
