/*
 * A serializable record of one running process, holding its pid, name, package, memory, CPU usage
 * and the checked, system and locked flags, with plain getters and setters.
 */
package com.evlavio.booster.myapp.clean.inside.process.bean;

import java.io.Serializable;

public class ProcessInfo implements Serializable {
    /**
     * Has no setter here, so it stays 0 unless code in this package writes the field directly.
     */
    float cpuUsage;
    boolean checked;
    public long lastUsed;
    boolean locked;
    long memory;
    String name;
    String packageName;
    int pid;
    boolean system;
    public long totalTime;

    public ProcessInfo() {
        // The pid stays -1 until setPid is called. Name and package start as empty strings, not
        // null, so toString never prints "null" for the package.
        pid = -1;
        name = "";
        packageName = "";
        memory = 0;
        cpuUsage = 0;
        checked = false;
        system = false;
        lastUsed = 0;
        totalTime = 0;
        locked = false;
    }

    public void setPid(int id) {
        pid = id;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean check) {
        checked = check;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSystem(boolean isSystem) {
        system = isSystem;
    }

    public boolean isSystem() {
        return system;
    }

    public float getCpuUsage() {
        return cpuUsage;
    }

    public long getMemory() {
        return memory;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPid() {
        return pid;
    }

    @Override
    public String toString() {
        return "packagename:" + packageName + "\nCpu:" + cpuUsage;
    }

}
