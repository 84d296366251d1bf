/*
 * Carries a scan outcome in one of two shapes chosen by a kind code: a plain count, or a list
 * copied from the caller into processes or packageNames.
 */
package com.evlavio.booster.myapp.clean.common.event;

import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描结果:
 * 1.进程扫描结果
 * 2.扫描包名结果
 */
public class ScanResult {
    int kind = 0;
    List<RunningProcessBean> processes;

    private String name = "";

    public final String getName() {
        return name;
    }

    public final List<RunningProcessBean> getProcesses() {
        return processes;
    }

    public final int getKind() {
        return kind;
    }

    public final int getSize() {
        return size;
    }

    private int size = 0;

    public final List<String> getPackageNames() {
        return packageNames;
    }

    public final boolean isSelected() {
        return selected;
    }

    List<String> packageNames;
    private boolean selected = false;

    public ScanResult(int count, int type) {
        this.size = count;
        this.kind = type;
    }

    /**
     * Type 1 fills processes and type 3 fills packageNames; any other type, for example 2, leaves
     * both lists null but still records it in kind. A null list throws NullPointerException for
     * types 1 and 3.
     */
    public ScanResult(List list, int type) {
        switch (type) {
            case 1:
                processes = new ArrayList<>(list);
                break;

            case 3:
                packageNames = new ArrayList<>(list);
                break;

            default:
                break;
        }
        this.kind = type;
    }
}
