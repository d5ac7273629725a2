/*
 * Stores one process-wide run mode; each CalrorenLayout constructor overwrites it from isTest.
 */
package com.calroren;

/**
 * 运行模式，测试模式下 SdkConfig 输出日志
 */
public class CalrorenTargeting {

    public enum RunMode {
        NORMAL, TEST
    }

    private static RunMode runMode = RunMode.NORMAL;

    public static RunMode getRunMode() {
        return runMode;
    }

    public static void setRunMode(RunMode mode) {
        runMode = mode;
    }
}
