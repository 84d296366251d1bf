/*
 * Stores a name that is null until setName is first called; getName returns the latest value set.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * 名字携带器：
 * 内含有两个个参数：名字和脏
 * 有一个get方法获取名字
 * 提供一个set方法设置名字
 */
public class NameHolder {
    private boolean dirty = false;
    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
