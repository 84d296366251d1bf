/*
 * Describes one process through its package name, title, path and count, each exposed by a final
 * getter, alongside three static state codes numbered 1 to 3.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * 进程信息，主要包含一些变量
 */
public class ProcessEntry {
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    public static int STATE_THREE = 3;

    private String packageName;
    private String title;
    private String path;
    private int count;

    public final String getPackageName() {
        return packageName;
    }

    public final String getPath() {
        return path;
    }

    public final int getCount() {
        return count;
    }

    public final String getTitle() {
        return title;
    }
}
