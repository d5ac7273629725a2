package com.calroren;

import android.view.View;

/**
 * 关闭按钮的监听回调类
 */
final class CloseClickListener implements View.OnClickListener {

    /**
     * 广告布局引用
     */
    private CalrorenLayout layout;

    /**
     * 有参构造，传入广告布局
     * @param layout 广告布局
     */
    CloseClickListener(CalrorenLayout layout) {
        this.layout = layout;
    }

    /**
     * 点击关闭时的响应
     * @param v 关闭按钮的控件
     */
    @Override
    public final void onClick(View v) {
        // The listener, if any, is told first; the cancel runs with or without one.
        if (layout.calrorenInterface != null) {
            layout.calrorenInterface.onClosedAd();
        }
        layout.cancelAd(true);
    }
}
