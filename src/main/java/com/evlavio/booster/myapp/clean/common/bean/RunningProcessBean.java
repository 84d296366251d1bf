/*
 * Holds what is known about one running process or app: its identity (uid, pid, package name),
 * display text, memory and CPU figures, and selection or kill flags. Most fields are public and
 * are read or written directly, while a few package-private ones are reached through the final
 * getters and setters. Instances are serializable and can be duplicated with copy() or clone().
 * Both go through Object.clone, which makes a shallow field-by-field copy, so the extras map and
 * all strings are shared between the original and the copy.
 */
package com.evlavio.booster.myapp.clean.common.bean;

import com.evlavio.booster.myapp.clean.StringCipher;

import java.io.Serializable;
import java.util.Map;

public class RunningProcessBean implements Serializable, Cloneable {
    public int uid;
    private int textColor;
    private float cpuUsage;
    public int pid;
    public String packageName;
    long memorySize;
    String label;
    public String title = "";
    public boolean killed = false;
    boolean whitelisted = false;
    boolean hidden = false;
    public boolean markedForKill = false;
    public boolean checked = false;
    public String iconPath = null;
    public int category = 0;
    public Map extras = null;
    public int oomAdj = 0;
    String appName = StringCipher.decrypt("");
    String lastUsedTime = StringCipher.decrypt("");
    public String details = StringCipher.decrypt("");
    long cacheSize = 0L;
    long dataSize = 0L;
    boolean systemApp = false;
    int importance = 0;
    long codeSize = 0L;
    long memoryBytes = 0L;
    long lastActiveTime = 0L;
    boolean selected = false;
    public String description = "";
    boolean ignored = false;
    boolean persistent = false;
    boolean foreground = false;
    boolean hasService = false;
    public long pssBytes = 0L;
    public long rssBytes = 0L;
    public long sharedBytes = 0L;
    public long privateBytes = 0L;
    public long dirtyBytes = 0L;
    public long cpuTime = 0L;
    public long netBytes = 0L;
    public long vssBytes = 0L;
    public long swapBytes = 0L;
    public int threadCount = 0;
    public boolean recommended = false;
    public String versionName = "";
    public int threadPriority = 0;

    /**
     * Object.clone succeeds here because the class implements Cloneable. If it ever threw, the
     * stack trace would be printed and null returned, so callers get either a full shallow copy or
     * null.
     */
    public final RunningProcessBean copy() {RunningProcessBean copy = null; try {copy = (RunningProcessBean) super.clone();}catch (CloneNotSupportedException e) {e.printStackTrace();} return copy;}

  public final void setCpuUsage(float cpuUsage) {
    this.cpuUsage = cpuUsage;
  }

  public final void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public final void setMemorySize(long memorySize) {
    this.memorySize = memorySize;
  }

  public final void setAppName(String appName) {
    this.appName = appName;
  }

  public final void setLabel(String label) {
    this.label = label;
  }

  public final int getPid() {
    return pid;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final long getMemorySize() {
    return memorySize;
  }

  /**
   * Public override that delegates to copy(), so callers can clone without handling
   * CloneNotSupportedException.
   */
  @Override
  public Object clone() {
      return copy();
  }

    public final String getLabel() {
        return this.label;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getTextColor() {
        return textColor;
    }
}
