/*
 * Bundles a scan's inputs, an item list, a path list, a name set and a depth, all given together
 * through one constructor.
 */
package com.evlavio.booster.myapp.clean.common.event;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 扫描设置:
 * 包含两个列表，一个集合和深度
 */
public class ScanConfig {

    public static int TYPE_A = 1;
    public static int TYPE_B = 2;

    private List items = new ArrayList();
    private List paths = new ArrayList();
    private Set names = new HashSet();
    private int depth = 0;


    /**
     * The collections are stored by reference, not copied, so later changes made by the caller
     * show up here.
     */
    public ScanConfig(List items, Set names, List paths, int depth) {
        this.items = items;
        this.names = names;
        this.paths = paths;
        this.depth = depth;
    }
}
