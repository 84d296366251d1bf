/*
 * Finds running app processes and services that are worth stopping, reports them over EventBus,
 * and later stops the packages the user picks. A StartProcessScanEvent runs the process scan and
 * then the service scan; each found entry is posted as a BeanHolder, and progress is posted as
 * Size events. The service scan relies on the label and pid sets filled by the process scan, so
 * the two must run in that order. A ScanResult event then sends pids or package names to the kill
 * helpers, which look them up in the lists built by the scans. The volatile cleaning flag allows
 * only one scan at a time and lets a ScanStopEvent end a scan early.
 */
package com.evlavio.booster.myapp.clean.inside.process.bean;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.os.SystemClock;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.CleanerLocalService;
import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;
import com.evlavio.booster.myapp.clean.common.event.BeanHolder;
import com.evlavio.booster.myapp.clean.common.event.IntBox;
import com.evlavio.booster.myapp.clean.common.event.NumberHolder;
import com.evlavio.booster.myapp.clean.common.event.ScanStopEvent;
import com.evlavio.booster.myapp.clean.common.event.ScanResult;
import com.evlavio.booster.myapp.clean.common.event.Size;
import com.evlavio.booster.myapp.clean.common.util.AppPackageUtil;
import com.evlavio.booster.myapp.clean.common.util.DeviceScanner;
import com.evlavio.booster.myapp.clean.common.util.MemoryUtil;
import com.evlavio.booster.myapp.clean.common.util.StoragePaths;
import com.evlavio.booster.myapp.clean.inside.junk.cleaning.JunkIgnoreManager;
import com.evlavio.booster.myapp.clean.inside.junk.model.ProcessCleanerPingEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.StartProcessScanEvent;
import com.evlavio.booster.myapp.clean.inside.junk.model.ProcessCleanerReadyEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProcessCleaner {
    /**
     * Shared by every instance and static helper; each helper sets it again from a Context when it
     * is null.
     */
    private static ActivityManager activityManager;
    private static ProcessCleaner instance = null;
    private List runningProcesses;
    private List runningServices;

    private PackageManager packageManager;
    private long lastKillTime;
    private Set<String> keepPackages = new HashSet();
    private Set<String> userWhitelist = new HashSet();
    /**
     * Built from the package whose activity answers the resolved home intent plus those from
     * AppPackageUtil; the scans below do not read this set.
     */
    private Set pendingPackages = new HashSet();
    private Set autoStartPackages = new HashSet<String>();
    /**
     * Labels and pids (as strings) of entries already found in this scan. A service that matches
     * both is not reported again as a new item.
     */
    private Set<String> cleanedLabels = new HashSet();
    private Set<String> cleanedPids = new HashSet();
    /**
     * Maps a package name to the time it was last killed, in milliseconds stored as a Double;
     * recordKillTime replaces the entry for that package.
     */
    private HashMap lastKillTimes = new HashMap();
    /**
     * True while a scan runs. The scan loops check it on each pass, so clearing it from another
     * thread stops a scan between items.
     */
    private volatile boolean cleaning = false;
    /**
     * Items shown to the user: processes from scanRunningProcesses, plus services whose pid was
     * not already found. killAppByPid searches this list by pid.
     */
    private ArrayList<ProcessInfo> processItems = new ArrayList();
    private int processTotal = 0;

    private int processIndex = 0;
    /**
     * Only services whose label and pid were both already found by the process scan, so that
     * killing a process also reaches its services.
     */
    private ArrayList<ProcessInfo> serviceItems = new ArrayList();
    private CleanerLocalService service;
    private Set systemPackages;


    /**
     * The launcher is added to keepPackages only when getLauncherPackage resolves one; otherwise
     * it returns null and the set is left as it is.
     */
    private ProcessCleaner(CleanerLocalService service) {
        this.service = service;
        activityManager = (ActivityManager) service.getSystemService(StringCipher.decrypt(""));

        this.systemPackages = AppPackageUtil.getExcludedPackages();
        this.keepPackages = AppPackageUtil.getProtectedPackages();
        String launcherPackage = getLauncherPackage(service);
        if (launcherPackage != null) {
            this.keepPackages.add(launcherPackage);
        }
        this.autoStartPackages = AppPackageUtil.getNonExcludedSystemPackages(service);
    }


    /**
     * Later calls return the cached object and ignore the service passed in; release() clears the
     * cache so the next call builds a new one.
     */
    public static ProcessCleaner getInstance(CleanerLocalService service) {
        if (instance != null) {
            return instance;
        }
        instance = new ProcessCleaner(service);
        return instance;
    }

    public static List getRunningServices(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(StringCipher.decrypt(""));
        }
        // Integer.MAX_VALUE asks for as many running services as the system will report.
        return activityManager.getRunningServices(Integer.MAX_VALUE);
    }

    /**
     * Stops the first processItems entry whose pid matches and has a package name. It then stops
     * serviceItems entries with the same label, and then serviceItems entries with the same pid.
     * procName is set only if the restart, force-stop and background-kill calls all complete
     * without an exception; if any of them throws, the label pass is skipped. A pid missing from
     * processItems still reaches the last loop.
     */
    private void killAppByPid(int pid) {
        String procName = null;
        int i;
        String pkgName;
        if (activityManager == null) {
            activityManager = (ActivityManager) service.getSystemService(StringCipher.decrypt(""));
        }
        for (i = 0; i < this.processItems.size(); i++) {
            ProcessInfo info = this.processItems.get(i);
            if (info.getPid() == pid) {
                pkgName = info.getPackageName();
                if (!(pkgName == null || pkgName.length() == 0)) {
                    try {
                        // Looks up a method with one String parameter, whose name comes from
                        // StringCipher, and calls it even if it is not public. Any failure is
                        // ignored so the public calls below still run.
                        Method doKillMethod = activityManager.getClass().getDeclaredMethod(StringCipher.decrypt(""), new Class[]{String.class});
                        doKillMethod.setAccessible(true);
                        doKillMethod.invoke(activityManager, new Object[]{pkgName});
                    } catch (Exception e) {
                    }
                    try {
                        activityManager.restartPackage(pkgName);
                        forceStopPackage(pkgName);
                        activityManager.killBackgroundProcesses(pkgName);
                        procName = info.getName();
                    } catch (Exception e) {
                    }
                    // Runs even if the calls above threw. The break means that only the first
                    // matching entry is handled.
                    Process.killProcess(pid);
                    break;
                }
            }
        }
        // Services of the same app share the label of the killed process, so they are stopped too
        // and their kill time is recorded.
        if (procName != null && !procName.isEmpty()) {
            for (i = 0; i < this.serviceItems.size(); i++) {
                ProcessInfo info = this.serviceItems.get(i);
                if (info.getName().equals(procName)) {
                    pkgName = info.getPackageName();
                    if (!(pkgName == null || pkgName.length() == 0)) {
                        try {
                            Method doKillMethod = activityManager.getClass().getDeclaredMethod(StringCipher.decrypt(""), new Class[]{String.class});
                            doKillMethod.setAccessible(true);
                            doKillMethod.invoke(activityManager, new Object[]{pkgName});
                        } catch (Exception e) {
                        }
                        try {
                            recordKillTime(pkgName);
                            activityManager.restartPackage(pkgName);
                            forceStopPackage(pkgName);
                            activityManager.killBackgroundProcesses(pkgName);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        i = 0;
        while (i < this.serviceItems.size()) {
            ProcessInfo info = this.serviceItems.get(i);
            if (info.getPid() == pid) {
                pkgName = info.getPackageName();
                if (!(pkgName == null || pkgName.length() == 0)) {
                    try {
                        Method doKillMethod = activityManager.getClass().getDeclaredMethod(StringCipher.decrypt(""), new Class[]{String.class});
                        doKillMethod.setAccessible(true);
                        doKillMethod.invoke(activityManager, new Object[]{pkgName});
                    } catch (Exception e) {
                    }
                    try {
                        recordKillTime(pkgName);
                        activityManager.restartPackage(pkgName);
                        forceStopPackage(pkgName);
                        activityManager.killBackgroundProcesses(pkgName);
                    } catch (Exception e) {
                    }
                }
            }
            i++;
        }
    }


    /**
     * Does nothing when isSelected() is true. For kinds 0 and 10, getSize() carries a pid. Kind 1
     * kills each bean's title as a package name, kind 2 kills one name, and kind 3 kills each
     * listed package. An exception ends the whole batch, because one catch wraps the switch.
     */
    private void handleCleanEvent(ScanResult scanResult) {
        if (!scanResult.isSelected()) {
            try {
                switch (scanResult.getKind()) {
                    case 0:
                        killAppByPid(scanResult.getSize());
                        break;
                    case 1:
                        Iterator it = scanResult.getProcesses().iterator();
                        while (it.hasNext()) {
                            RunningProcessBean item = (RunningProcessBean) it.next();
                            // A 5 ms pause between kills in a batch; for example, 20 packages add
                            // about 100 ms.
                            Thread.sleep(5);
                            killPackage(item.title);
                        }
                        break;
                    case 2:
                        killPackage(scanResult.getName());
                        break;
                    case 3:
                        // The loop works on a copy, so changes to the result's list during the
                        // loop cannot cause a ConcurrentModificationException here.
                        for (String packageName : new ArrayList<String>(scanResult.getPackageNames())) {
                            Thread.sleep(5);
                            killPackage(packageName);
                        }
                        break;
                    case 10:
                        killAppByPid(scanResult.getSize());
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resolves an intent built from a StringCipher action and category, and returns the package of
     * the activity that handles it. It returns null when the context is null, nothing resolves, or
     * that package equals a second StringCipher name.
     */
    public static String getLauncherPackage(Context context) {
        if (context != null) {
            Intent intent = new Intent(StringCipher.decrypt(""));
            intent.addCategory(StringCipher.decrypt(""));
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (!(info == null || info.activityInfo == null || info.activityInfo.packageName.equals(StringCipher.decrypt("")))) {
                return info.activityInfo.packageName;
            }
        }
        return null;
    }

    public static Set<String> getWhitelistPackages(Context context) {

        // Returns a new set copied from the packages the ignore manager holds, so callers may
        // change it freely.
        return new HashSet(JunkIgnoreManager.getInstance(context).getAllIgnoredPackages());
    }

    /**
     * Each step is tried even if an earlier one fails. Only the restart and reflective call share
     * the catch; an exception from forceStopPackage or killBackgroundProcesses reaches the caller.
     */
    private void killPackage(String packageName) {
        if (activityManager == null) {
            activityManager = (ActivityManager) service.getSystemService(StringCipher.decrypt(""));
        }
        try {
            activityManager.restartPackage(packageName);
            Method doKillMethod = activityManager.getClass().getDeclaredMethod(StringCipher.decrypt(""), new Class[]{String.class});
            doKillMethod.setAccessible(true);
            doKillMethod.invoke(activityManager, new Object[]{packageName});
        } catch (Exception e) {
        }
        forceStopPackage(packageName);
        activityManager.killBackgroundProcesses(packageName);
    }

    /**
     * Builds the full set that scans must skip: the protected and excluded lists, the scan paths,
     * the default launcher and the package of every installed input method, so keyboards are never
     * offered for cleaning.
     */
    public static Set<String> getProtectedPackages(Context context) {
        Set<String> protectedPackages = new HashSet<String>();
        protectedPackages.addAll(AppPackageUtil.getProtectedPackages());
        protectedPackages.addAll(AppPackageUtil.getExcludedPackages());
        List scanPaths = StoragePaths.getScanPaths();
        protectedPackages.addAll(scanPaths);
        String launcherPackage = getLauncherPackage(context);
        if (launcherPackage != null) {
            protectedPackages.add(launcherPackage);
        }
        List<InputMethodInfo> inputMethodInfoList = ((InputMethodManager) context.getSystemService(StringCipher.decrypt(""))).getInputMethodList();
        if (inputMethodInfoList != null) {
            for (int i = 0; i < inputMethodInfoList.size(); i++) {
                protectedPackages.add(inputMethodInfoList.get(i).getPackageName());
            }
        }
        return protectedPackages;
    }

    public void postStartEvent() {
        // IntBox(1) is posted after both scans end; the scan handler posts NumberHolder(2) right
        // after it.
        EventBus.getDefault().post(new IntBox(1));
    }

    /**
     * Matches on process name, so only a process named exactly like the package is signalled, for
     * example "com.app" but not "com.app:remote". After the first match it stops searching.
     */
    public void forceStopPackage(String packageName) {
        if (activityManager == null) {
            activityManager = (ActivityManager) this.service.getSystemService(StringCipher.decrypt(""));
        }
        for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
            if (info.processName.equals(packageName)) {
                // signal 9 is SIGKILL
                Process.sendSignal(info.pid, Process.SIGNAL_KILL);
                return;
            }
        }
    }


    /**
     * The first argument marks items as system (unless user-whitelisted); the second lists
     * packages to skip. Each process posts a Size(index, total) before it is checked. Processes
     * whose name is not an installed package throw NameNotFoundException and are skipped. Every
     * branch moves i forward, so the loop ends after the list or when cleaning turns false.
     */
    public void scanRunningProcesses(Set<String> systemPackageSet, Set<String> protectedPackages) {


        // Clearing cleanedPids and processItems here means each scan starts fresh, and the service
        // scan that follows sees only this run's results.
        cleanedPids.clear();
        this.processItems.clear();
        this.runningProcesses = listRunningProcesses(this.service);

        this.processIndex = 0;
        this.processTotal = this.runningProcesses.size();
        EventBus.getDefault().post(new Size(this.processIndex, this.processTotal));
        if (!this.cleanedLabels.isEmpty()) {
            this.cleanedLabels.clear();
        }

        this.packageManager = this.service.getPackageManager();
        int i = 0;
        while (i < this.runningProcesses.size() && this.cleaning) {
            this.processIndex++;
            EventBus.getDefault().post(new Size(this.processIndex, this.processTotal));
            ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) this.runningProcesses.get(i);
            int pid = appProcess.pid;
            try {
                ApplicationInfo appInfo = this.packageManager.getApplicationInfo(appProcess.processName, 0);
                ProcessInfo info = new ProcessInfo();
                String packageName = appProcess.processName;
                // A protected package is still listed if the user whitelist names it.
                if (!protectedPackages.contains(packageName) || this.userWhitelist.contains(packageName)) {
                    info.setPackageName(packageName);
                    long memory = MemoryUtil.getProcessPss(this.service, pid);
                    // Processes using less than 1024 in MemoryUtil's PSS units are skipped, so a
                    // process at 1023 is left out and one at 1024 is listed.
                    if (memory < 1024) {
                        i++;
                    } else {
                        String label = appInfo.loadLabel(this.packageManager).toString();
                        info.setName(label);
                        info.setPid(pid);
                        info.setMemory(memory);

                        boolean isAutoStart = this.autoStartPackages.contains(packageName);
                        // Checked by default only for packages in autoStartPackages.
                        info.setChecked(isAutoStart);

                        if (systemPackageSet.contains(packageName) && !this.userWhitelist.contains(packageName)) {
                            info.setSystem(true);
                        }
                        this.cleanedLabels.add(label);

                        if (System.currentTimeMillis() - this.lastKillTime < 25000) {
                            double killTime = 0.0d;
                            try {
                                killTime = ((Double) this.lastKillTimes.get(packageName)).doubleValue();
                            } catch (Exception e) {
                            }
                            if (((double) System.currentTimeMillis()) - killTime < 20000.0d) {
                            }
                        }
                        this.cleanedPids.add(String.valueOf(pid));
                        EventBus.getDefault().post(new BeanHolder(info));
                        // Posting total/total after each found item reports the bar as full, even
                        // though later processes still post their own index.
                        EventBus.getDefault().post(new Size(this.processTotal, this.processTotal));
                        this.processItems.add(info);
                        i++;
                    }
                } else {
                    i++;
                }
            } catch (PackageManager.NameNotFoundException e) {
                i++;
            }
        }
    }

    /**
     * Guarded, because EventBus throws when the same subscriber registers twice.
     */
    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void recordKillTime(String packageName) {
        if (this.lastKillTimes.containsKey(packageName)) {
            this.lastKillTimes.remove(packageName);
        }
        this.lastKillTimes.put(packageName, Double.valueOf((double) System.currentTimeMillis()));
        this.lastKillTime = System.currentTimeMillis();
    }

    /**
     * Runs after scanRunningProcesses and uses the same skip rules. A service whose label and pid
     * were both already found goes only into serviceItems, so killAppByPid can reach it. Any other
     * service using at least 1024 PSS is added to processItems and posted like a process. Services
     * with no package name are skipped.
     */
    public void scanRunningServices(Set<String> systemPackageSet, Set<String> protectedPackages) {
        this.serviceItems.clear();
        this.runningServices = getRunningServices(this.service);
        Iterator it = this.runningServices.iterator();
        while (it.hasNext()) {
            ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo) it.next();
            if (!this.cleaning) {
                return;
            }
            int pid = info.pid;
            ComponentName componentName = info.service;
            String packageName = componentName.getPackageName();
            if (!(packageName == null || packageName.length() == 0)) {
                if (!protectedPackages.contains(packageName) || this.userWhitelist.contains(packageName)) {
                    // Set here when this scan runs without a prior process scan in the same
                    // object.
                    if (this.packageManager == null) {
                        this.packageManager = this.service.getPackageManager();
                    }
                    try {
                        ApplicationInfo appInfo = this.packageManager.getApplicationInfo(packageName, 0);
                        // Stays empty if the label cannot load; the service is still listed under
                        // an empty name.
                        String appName = "";
                        try {
                            appName = appInfo.loadLabel(this.packageManager).toString();
                        } catch (Exception e) {
                        }
                        ProcessInfo processInfo = new ProcessInfo();
                        processInfo.setPid(pid);
                        processInfo.setName(appName);
                        processInfo.setPackageName(packageName);
                        if (this.cleanedLabels.contains(appName) && this.cleanedPids.contains(String.valueOf(pid))) {
                            this.serviceItems.add(processInfo);
                            continue;
                        }
                        long memory = MemoryUtil.getProcessPss(this.service, pid);
                        // A new service is recorded in cleanedPids and cleanedLabels, so a second
                        // service of the same app with the same pid is treated as a duplicate.
                        if (memory >= 1024) {
                            processInfo.setMemory(memory);
                            this.cleanedPids.add(String.valueOf(pid));
                            processInfo.setChecked(this.autoStartPackages.contains(packageName));
                            if (systemPackageSet.contains(packageName) && !this.userWhitelist.contains(packageName)) {
                                processInfo.setSystem(true);
                            }
                            this.cleanedLabels.add(appName);
                            this.processItems.add(processInfo);
                            if (System.currentTimeMillis() - this.lastKillTime < 25000) {
                                double killTime = 0.0d;
                                try {
                                    killTime = ((Double) this.lastKillTimes.get(packageName)).doubleValue();
                                } catch (Exception e) {
                                }
                                if (((double) System.currentTimeMillis()) - killTime < 20000.0d) {
                                }
                            }
                            EventBus.getDefault().post(new BeanHolder(processInfo));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A package that has been uninstalled since the list was taken is skipped.
                        e.printStackTrace();
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Clearing the singleton first means a later getInstance builds a new object with new state.
     */
    public void release() {
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public List listRunningProcesses(Context context) {
        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(StringCipher.decrypt(""));
        }
        return activityManager.getRunningAppProcesses();
    }

    /**
     * Clearing the flag makes both scan loops stop at their next check; the scan handler itself
     * still posts its finish events.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ScanStopEvent cleanFinish) {
        if (this.cleaning) {
            this.cleaning = false;
        }
    }

    /**
     * Runs on an EventBus background thread and waits 1.5 s before acting. For kinds other than 3,
     * exceptions are caught here and there is another 50 ms pause. Kind 3 goes straight to
     * handleCleanEvent.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ScanResult scanResult) {
        SystemClock.sleep(1500);
        if (scanResult.getKind() != 3) {
            System.currentTimeMillis();
            DeviceScanner scanner = new DeviceScanner(this.service);
            String launcher = scanner.getDefaultLauncherPackage();
            try {
                handleCleanEvent(scanResult);
                String foreground = scanner.getForegroundPackage();
                if (!foreground.equals(launcher)) {
                    foreground.equals(StringCipher.decrypt(""));
                }
                SystemClock.sleep(50);
            } catch (Exception e) {
            }
        } else {
            handleCleanEvent(scanResult);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessCleanerPingEvent event) {
        EventBus.getDefault().post(new ProcessCleanerReadyEvent());
    }

    /**
     * Atomic test-and-set: it returns true only to the caller that moved the flag from false to
     * true, so overlapping start events cannot run two scans.
     */
    private synchronized boolean startCleaning() {
        boolean idle = !this.cleaning;
        this.cleaning = true;
        return idle;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(StartProcessScanEvent event) {
        if (startCleaning()) {
            Set<String> whitelistPackages = getWhitelistPackages(this.service);
            Set protectedPackages = getProtectedPackages(this.service);
            this.userWhitelist.clear();
            // The user whitelist is replaced by the set from the service, not merged into the
            // cleared one.
            this.userWhitelist = this.service.getJunkPaths();
            scanRunningProcesses(whitelistPackages, protectedPackages);
            scanRunningServices(whitelistPackages, protectedPackages);
            postStartEvent();
            NumberHolder numberHolder = new NumberHolder(2);
            EventBus.getDefault().post(numberHolder);
            this.cleaning = false;
        }
    }
}
