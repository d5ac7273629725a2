/*
 * Runs as a TimerTask and, when the timer fires, calls the adapter's requestTimeOut to mark an ad
 * request as timed out.
 */
package com.calroren;

import java.util.TimerTask;

/**
 * 请求广告超时的定时任务
 */
final class TimeoutTask extends TimerTask {

    /**
     * 引用适配器
     */
    private CalrorenAdapter adapter;

    /**
     * 有参构造，传入适配器
     * @param adapter 适配器
     */
    TimeoutTask(CalrorenAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 执行超时
     */
    @Override
    public final void run() {
        adapter.requestTimeOut();
    }
}
