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
        // Without a listener a click does nothing: the close callback and the cancel both depend
        // on it.
        if (layout.calrorenInterface != null) {
            layout.calrorenInterface.onClosedAd();
            // The cancel runs after the callback has been told.
            layout.cancelAd(true);
        }
    }
}
