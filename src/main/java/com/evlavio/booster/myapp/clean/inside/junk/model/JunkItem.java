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

    public JunkItem(int itemType1, Bitmap thumbnail1, long size1, String packageName1, int _priority, boolean _system,
                    String label1, String path1, String summary1, Bitmap iconBitmap) {
        itemType = itemType1;
        thumbnail = thumbnail1;
        size = size1;
        packageName = packageName1;
        priority = _priority;
        system = _system;
        label = label1;
        path = path1;
        scanned = false;
        progress = 0;
        summary = summary1;
        children = new ArrayList();
        JunkChildItem child = new JunkChildItem();
        child.icon = iconBitmap;
        child.checkable = true;
        child.title = label1;
        child.packageName = summary;
        children.add(child);
    }

    public final boolean isSamePackage(JunkItem item) {
        return packageName.equals(item.packageName);
    }

    @Override
    public String toString() {
        return StringCipher.decrypt("") + packageName + StringCipher.decrypt("") + path +
                StringCipher.decrypt("") + label + StringCipher.decrypt("") + summary +
                StringCipher.decrypt("") + itemType + StringCipher.decrypt("") + size + StringCipher.decrypt("");
    }
}
