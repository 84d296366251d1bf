/*
 * Records a total and a used amount as public longs, both zero initially.
 */
package com.evlavio.booster.myapp.clean.common.event;

/**
 * 用量：总量和已用量
 */
public class Usage {
    public long total;
    public long used;
}
