package com.calroren;

import com.calroren.obj.Ration;

import java.lang.ref.WeakReference;

/**
 * 适配器基类：每个广告网络一个子类，由广告布局创建，请求广告并把结果报告给布局
 */
public abstract class CalrorenAdapter {

    /**
     * 广告布局引用，clean 之后为空
     */
    public WeakReference<CalrorenLayout> layoutRef;

    /**
     * 本适配器的广告配置
     */
    public Ration ration;

    /**
     * 已报告过成功或失败，之后的失败不再处理
     */
    private boolean finished = false;

    /**
     * 请求并添加广告
     */
    public abstract void handle();

    /**
     * 初始化适配器，在 handle 之前调用
     * @param calrorenLayout 广告布局
     * @param ration 广告配置
     */
    public abstract void initAdapter(CalrorenLayout calrorenLayout, Ration ration);

    /**
     * 释放：之后这个适配器的回调都找不到布局
     */
    public void clean() {
        if (layoutRef != null) {
            layoutRef.clear();
        }
    }

    /**
     * 广告请求成功：取消超时，换下之前展示的适配器
     * @param layout 广告布局
     * @param ration 广告配置
     */
    public void onSuccessed(CalrorenLayout layout, Ration ration) {
        // Set before the layout is told, so a failure posted later for this adapter is ignored.
        finished = true;
        layout.adapterSucceeded(this);
    }

    /**
     * 广告请求失败：在布局的 handler 上换下一个网络。可在任何线程调用
     * @param layout 广告布局
     * @param ration 广告配置
     */
    public void onFailed(final CalrorenLayout layout, Ration ration) {
        // The check runs on the handler thread, in order with rollover and handleAd, so it
        // compares against the adapter current at that moment.
        layout.handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the adapter the layout is waiting for moves it on, and only once.
                if (finished || layout.adapter != CalrorenAdapter.this) {
                    return;
                }
                finished = true;
                layout.rollover();
            }
        });
    }

    /**
     * 请求超时（TimeoutTask，定时器线程），按失败处理
     */
    public void requestTimeOut() {
        // Empty after clean, so a timeout for a released adapter does nothing.
        CalrorenLayout layout = layoutRef.get();
        if (null == layout) {
            return;
        }
        onFailed(layout, ration);
    }
}
