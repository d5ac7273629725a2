package com.calroren.obj;

/**
 * 日志上报列表中的一项，type 为其类型
 */
public class Com {
    /**
     * Defaults to 0 until assigned.
     */
    public int type;
}
