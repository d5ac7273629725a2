/*
 * Receives the layout's display, close and click notifications.
 */
package com.calroren;

/**
 * 广告布局的回调：展示、关闭、点击
 */
public interface CalrorenInterface {
    void onDisplayAd();

    void onClosedAd();

    void onClickAd();
}
