/*
 * Forwards the AdMob view's load, failure and open events to the adapter's layout. Each callback
 * first checks that the adapter's layout reference still resolves, since a cleaned adapter has a
 * cleared reference.
 */
package com.calroren.adapters;

import com.calroren.CalrorenLayout;
import com.calroren.logging.SdkConfig;
import com.google.android.gms.ads.AdListener;

/**
 * AdMob 的监听，把结果报告给适配器所在的广告布局
 */
final class AdMobListener extends AdListener {

    private final AdMobAdapter adapter;

    AdMobListener(AdMobAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 广告加载成功
     */
    @Override
    public void onAdLoaded() {
        SdkConfig.checkRunMode("AdMob onAdLoaded");
        // Listening stops on success, so the view's own refreshes do not restart the rotation.
        if (adapter.adView != null) {
            adapter.adView.setAdListener(null);
        }
        CalrorenLayout calrorenLayout = adapter.layoutRef.get();
        if (null == calrorenLayout) {
            return;
        }
        // Success is reported before the round is reset and the next rotation posted, so the
        // timeout is cancelled and the old shown adapter is cleaned first.
        adapter.onSuccessed(calrorenLayout, adapter.ration);
        calrorenLayout.reportImpression();
        // Clearing tried lets the next rotation choose from every network again.
        calrorenLayout.calrorenManager.resetRollover();
        calrorenLayout.rotateThreadedDelayed();
    }

    /**
     * 广告加载失败
     */
    @Override
    public void onAdFailedToLoad(int errorCode) {
        SdkConfig.checkRunMode("AdMob onAdFailedToLoad " + errorCode);
        CalrorenLayout calrorenLayout = adapter.layoutRef.get();
        if (null == calrorenLayout) {
            return;
        }
        // On the handler this is ignored if the adapter has already finished or is no longer the
        // one being awaited.
        adapter.onFailed(calrorenLayout, adapter.ration);
    }

    /**
     * 广告被点击
     */
    @Override
    public void onAdOpened() {
        SdkConfig.checkRunMode("AdMob onAdOpened");
        CalrorenLayout calrorenLayout = adapter.layoutRef.get();
        if (null == calrorenLayout) {
            return;
        }
        calrorenLayout.reportClick();
    }
}
