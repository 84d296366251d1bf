/*
 * Lists running processes with their app label and private dirty memory, and kills a chosen set
 * while adding up their recorded memory into a display string. Below API 21 it lists running app
 * processes, and from API 21 on it lists at most ten running services. For each entry it queries
 * memory by process id and looks up the application label, leaving out processes whose name cannot
 * be resolved as an installed package.
 */
package com.evlavio.booster.myapp.clean.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Debug;
import android.text.format.Formatter;

import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessUtil {
    /**
     * Asks ActivityManager to kill background processes for each entry's title, which
     * getRunningProcesses sets to the process name, and returns the sum of the stored memory sizes
     * formatted for display. The total comes from the sizes captured when the list was built, not
     * from a new measurement, and an empty list gives the formatted size of zero.
     */
    public static String killProcesses(List<RunningProcessBean> selectedProcesses, Context context) {
        List<RunningProcessBean> removeList = new ArrayList();
        long totalMemory = 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (RunningProcessBean runningProcessBean : selectedProcesses) {
            activityManager.killBackgroundProcesses(runningProcessBean.getTitle());
            totalMemory += runningProcessBean.getMemorySize();
        }

        return Formatter.formatFileSize(context, totalMemory);
    }


    public static List<RunningProcessBean> getRunningProcesses(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<RunningProcessBean> list = new ArrayList<RunningProcessBean>();
        if (Build.VERSION.SDK_INT < 21) {
            List<ActivityManager.RunningAppProcessInfo> procList = mActivityManager
                    .getRunningAppProcesses(); // 获取正在运行的app的列表
            for (ActivityManager.RunningAppProcessInfo appProcess : procList) {
                String pkgName = appProcess.processName;

                /* 获取app占用的内存大小 */
                int uids[] = new int[] { appProcess.pid };
                // One process id is passed per query, so the first element of the result describes
                // that process.
                Debug.MemoryInfo[] memoryInfo = mActivityManager
                        .getProcessMemoryInfo(uids);
                // memoryInfo[0].getTotalPrivateDirty()返回值
                // 为KB，乘以1024得到字节数
                long memSize = 1024 * memoryInfo[0].getTotalPrivateDirty();
                try {
                    // A process name that is not an installed package name throws
                    // NameNotFoundException, and that process is left out of the list.
                    ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
                    String appName = appInfo.loadLabel(pm).toString(); // 获取app名字
                    RunningProcessBean pBean = new RunningProcessBean();
                    pBean.setAppName(appName);
                    pBean.setTitle(pkgName);
                    pBean.setMemorySize(memSize);

                    list.add(pBean);
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // At most ten services are returned, and each service yields its own entry, so a
            // process running several services can appear more than once.
            List<ActivityManager.RunningServiceInfo> appList = mActivityManager
                    .getRunningServices(10);
            for (ActivityManager.RunningServiceInfo appProcess : appList) {
                String pkgName = appProcess.process;

                /* 获取app占用的内存大小 */
                int uids[] = new int[] { appProcess.pid };
                Debug.MemoryInfo[] memoryInfo = mActivityManager
                        .getProcessMemoryInfo(uids);
                // memoryInfo[0].getTotalPrivateDirty()返回值
                // 为KB，乘以1024得到字节数
                long memSize = 1024 * memoryInfo[0].getTotalPrivateDirty();
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
                    String appName = appInfo.loadLabel(pm).toString(); // 获取app名字
                    RunningProcessBean pBean = new RunningProcessBean();
                    pBean.setAppName(appName);
                    pBean.setTitle(pkgName);
                    pBean.setMemorySize(memSize);

                    list.add(pBean);
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

}
