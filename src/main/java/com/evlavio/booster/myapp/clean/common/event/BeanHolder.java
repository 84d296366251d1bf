/*
 * Wraps one ProcessInfo; the constructor replaces the default instance, so getBean returns exactly
 * the reference passed in.
 */
package com.evlavio.booster.myapp.clean.common.event;

import com.evlavio.booster.myapp.clean.inside.process.bean.ProcessInfo;

/**
 * Bean事件：携带一个bean对象
 */
public class BeanHolder {
    private ProcessInfo bean = new ProcessInfo();

    public ProcessInfo getBean() {
        return bean;
    }

    public BeanHolder(ProcessInfo bean) {
        this.bean = bean;
    }
}
