/*
 * Path and name matching helpers for junk scanning, plus a background cache-clear routine.
 * startCacheClearThread starts a minimum-priority thread. Its CacheClearTask first renames the
 * listed junk directories on external storage, then asks the PackageManager, through reflection,
 * to free cache and passes an observer. When the observer hears that the request finished, it runs
 * the same renaming again. The matching methods keep no state: they test strings against decrypted
 * keyword lists, regular-expression lists or segment-wise path prefixes.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.inside.junk.cleaning.JunkRules;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class CleanerUtils {
    /**
     * Returns at once because the work runs on the new thread, so callers get no signal of when or
     * whether it finished.
     */
    public static void startCacheClearThread(Context context) {
        // CacheClearTask is an inner class and needs an enclosing CleanerUtils instance, so a
        // throwaway one is created just for that.
        Thread thread = new Thread(new CleanerUtils().new CacheClearTask(context));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * True only when str2 begins with all of str's segments and has at least one more. Both
     * strings are split on the same decrypted separator, and empty pieces are dropped and the rest
     * trimmed. Example: segments [a, b] for str and [a, b, c] for str2 give true. [a, b] against
     * [a, b] gives false, because equal depth is not a prefix. [a, x] against [a, b, c] fails at
     * index 1 and gives false.
     */
    public static boolean startsWithPath(String str, String str2) {
        boolean z;
        String[] split = str2.split(StringCipher.decrypt(""));
        String[] split2 = str.split(StringCipher.decrypt(""));
        if (split == null || split2 == null || split.length == 0 || split2.length == 0) {
            return false;
        }
        ArrayList arrayList = new ArrayList();
        for (String str3 : split) {
            if (!TextUtils.isEmpty(str3)) {
                arrayList.add(str3.trim());
            }
        }
        ArrayList arrayList2 = new ArrayList();
        for (String str4 : split2) {
            if (!TextUtils.isEmpty(str4)) {
                arrayList2.add(str4.trim());
            }
        }
        // Only reached when str2 has more segments than str; the loop then compares str's segments
        // with str2's position by position.
        if (arrayList.size() > arrayList2.size()) {
            int i = 0;
            while (true) {
                if (i < arrayList2.size()) {
                    if (!((String) arrayList2.get(i)).equals(arrayList.get(i))) {
                        z = false;
                        break;
                    }
                    i++;
                } else {
                    z = true;
                    break;
                }
            }
            return z;
        }
        z = false;
        return z;
    }

    /** True when the rule path covers the key: the same path or one below it. */
    public static boolean matchesPathRule(String rule, String key) {
        // startsWithPath alone rejects paths of equal depth, so the equals check supplies the
        // same-path case; it is an exact string comparison with no trimming.
        return rule.equals(key) || startsWithPath(rule, key);
    }

    /**
     * Every exception is swallowed and renameTo's result is not read, so a directory that cannot
     * be renamed is skipped silently. Nothing happens unless the external storage state equals a
     * decrypted value.
     */
    public static void renameJunkDirs() {
        try {
            if (Environment.getExternalStorageState().equals(StringCipher.decrypt(""))) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                List<String> junkDirNames = getJunkDirNames();
                for (String dirName : junkDirNames) {
                    // The source path is the storage root, a decrypted folder, the junk name and a
                    // decrypted suffix. Only an existing directory there is renamed, to a target
                    // built the same way from its own decrypted pieces.
                    File file = new File(externalStorageDirectory.getAbsolutePath() + File.separator + StringCipher.decrypt("") + File.separator + dirName + StringCipher.decrypt(""));
                    if (file.exists() && file.isDirectory()) {
                        file.renameTo(new File(externalStorageDirectory.getAbsolutePath() + File.separator + StringCipher.decrypt("") + File.separator + dirName + StringCipher.decrypt("")));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each pattern is compiled again on every call and tested with find, so a match anywhere in
     * str is enough; the first hit returns true.
     */
    public static boolean matchesJunkPattern(String str) {
        for (String compile : getJunkPatterns()) {
            if (Pattern.compile(compile).matcher(str).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * With z false, a lower-cased str that contains a decrypted substring matches before the list
     * is read, and an empty list then means no match. With z true that shortcut is skipped, and
     * only an exact, case-sensitive match with a list entry counts.
     */
    public static boolean matchesFilter(Context context, String str, List<String> list, boolean z) {
        if (!z) {
            if (str.toLowerCase().contains(StringCipher.decrypt(""))) {
                return true;
            }
            if (list.size() == 0) {
                return false;
            }
        }
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            if (str.equals((String) it.next())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only str is lower-cased, so a keyword from JunkRules can match only if it is itself in lower
     * case.
     */
    public static boolean containsJunkKeyword(String str) {
        for (String contains : JunkRules.getKeywords()) {
            if (str.toLowerCase().contains(contains)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses find, not matches, so a hit anywhere in text returns true; for example, regex b on text
     * abc is true.
     */
    public static boolean regexMatches(String regex, String text) {
        return Pattern.compile(regex).matcher(text).find();
    }

    /**
     * Builds a fresh mutable list of sixteen decrypted names on each call, so a caller that
     * changes it does not affect other callers.
     */
    public static List<String> getJunkDirNames() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        return arrayList;
    }

    /**
     * Two decrypted regular expressions, rebuilt on each call and consumed by matchesJunkPattern.
     */
    public static List<String> getJunkPatterns() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        return arrayList;
    }

    /**
     * Any-of test like matchesJunkPattern, but against its own inline list of seven decrypted
     * patterns, built and compiled on every call.
     */
    public static boolean matchesSystemJunk(String str) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        arrayList.add(StringCipher.decrypt(""));
        for (String compile : arrayList) {
            if (Pattern.compile(compile).matcher(str).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the Context only to reach the PackageManager. Renaming runs once before the cache
     * request and again in the observer callback.
     */
    final class CacheClearTask implements Runnable {
        final Context context;

        CacheClearTask(Context context) {
            this.context = context;
        }

        @Override
        public final void run() {
            CleanerUtils.renameJunkDirs();
            PackageManager packageManager = this.context.getPackageManager();
            try {
                // The method name is decrypted at run time and looked up by the signature (long,
                // IPackageDataObserver). A lookup or invoke failure is printed and ends the task,
                // after the first renaming has already run.
                Method method = packageManager.getClass().getMethod(StringCipher.decrypt(""), new Class[]{Long.TYPE, IPackageDataObserver.class});
                if (method != null) {
                    method.invoke(packageManager, Long.MAX_VALUE, new CacheDataObserver());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Binder callback stub, so onRemoveCompleted may run on a binder thread instead of the
         * task's thread.
         */
        final class CacheDataObserver extends IPackageDataObserver.Stub {
            @Override
            public final void onRemoveCompleted(String packageName, boolean succeeded) {
                // Repeats the renameJunkDirs steps and does not read packageName or succeeded, so
                // renaming happens whatever the outcome.
                try {
                    if (Environment.getExternalStorageState().equals(StringCipher.decrypt(""))) {
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        List<String> junkDirNames = CleanerUtils.getJunkDirNames();
                        for (String dirName : junkDirNames) {
                            File file = new File(externalStorageDirectory.getAbsolutePath() + File.separator + StringCipher.decrypt("") + File.separator + dirName + StringCipher.decrypt(""));
                            if (file.exists() && file.isDirectory()) {
                                file.renameTo(new File(externalStorageDirectory.getAbsolutePath() + File.separator + StringCipher.decrypt("") + File.separator + dirName + StringCipher.decrypt("")));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
