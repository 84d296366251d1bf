/*
 * Holds one junk-cleaning result row. It keeps the row's scan size, package, path, label and
 * summary, plus UI state such as the expanded, selected and hidden flags. It also has optional
 * sets of ad, APK, cache, residue and temporary files. The constructor seeds the children list
 * with one checkable child built from the label, summary and icon bitmap, so a new item always
 * starts with exactly one child. isSamePackage compares package names, and toString joins the main
 * fields between decrypted separator strings.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.evlavio.booster.myapp.clean.StringCipher;
import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JunkItem implements Serializable {

    public Set adFiles;
    public Set apkFiles;
    public Set cacheFiles;
    public boolean checkedAll = false;
    /**
     * Raw list; the constructor puts a JunkChildItem in it, and other code may add more children.
     */
    public List children;
    public int count = 1;
    public String description = "";
    public boolean expanded = false;
    public boolean hidden = false;
    public Drawable icon;
    public int itemType;
    public String label;
    public String packageName;
    public String path;
    public int priority;
    public int progress;
    public Set residueFiles;
    public boolean scanned;
    public boolean selected;
    public long size;
    public String summary;
    public boolean system;
    public Set tempFiles;
    public Bitmap thumbnail;
    public String title = "";
    public int type = 0;

    public List<RunningProcessBean> processes;
    public String rulePath;
    public boolean fromRule;

    public JunkItem(int itemType, Bitmap thumbnail, long size, String packageName, int priority, boolean system,
                    String label, String path, String summary, Bitmap iconBitmap) {
        this.itemType = itemType;
        this.thumbnail = thumbnail;
        this.size = size;
        this.packageName = packageName;
        this.priority = priority;
        this.system = system;
        this.label = label;
        this.path = path;
        scanned = false;
        progress = 0;
        this.summary = summary;
        children = new ArrayList();
        JunkChildItem child = new JunkChildItem();
        child.icon = iconBitmap;
        child.checkable = true;
        child.title = label;
        // The child's packageName takes the summary argument, not this item's packageName.
        child.packageName = summary;
        children.add(child);
    }

    public final boolean isSamePackage(JunkItem item) {
        // Throws NullPointerException if this item's packageName or the argument is null; a null
        // packageName only in the other item gives false.
        return packageName.equals(item.packageName);
    }

    @Override
    public String toString() {
        return StringCipher.decrypt("") + packageName + StringCipher.decrypt("") + path +
                StringCipher.decrypt("") + label + StringCipher.decrypt("") + summary +
                StringCipher.decrypt("") + itemType + StringCipher.decrypt("") + size + StringCipher.decrypt("");
    }
}
