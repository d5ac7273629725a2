/*
 * Requests a Millennial inline banner into the layout. handle initialises MMSDK and creates the ad
 * with ration.key and the layout as its container. It then marks the next ration active, clears
 * the layout's views, asks for a BANNER-sized ad and adds a close button. The result arrives
 * through InlineListener. Success reports to the base adapter, records an impression, resets
 * rollover and schedules rotation; failure goes to onFailed. Both outcomes detach the listener.
 */
package com.calroren.adapters;

import android.app.Activity;

import com.calroren.CalrorenAdRegistry;
import com.calroren.CalrorenAdapter;
import com.calroren.CalrorenLayout;
import com.calroren.logging.SdkConfig;
import com.calroren.obj.Ration;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;

/**
 * 米雷尼亚广告横幅广告处理类。<br/>
 */
public class MillennialInlineAdapter extends CalrorenAdapter implements InlineAd.InlineListener {

    private InlineAd millennialInlineAd;

    public static void registerMillennialIfPresent(CalrorenAdRegistry registry) {
        try {
            if (Class.forName("com.millennialmedia.InlineAd") != null) {
                // Registration under 54 depends on Class.forName finding InlineAd; a
                // ClassNotFoundException is swallowed, and nothing is registered.
                registry.registerClass(54, MillennialInlineAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void initAdapter(CalrorenLayout layout, Ration ration) {

    }

	@Override
	public void handle() {
        CalrorenLayout layout = layoutRef.get();
        if (null == layout) return;

        Activity activity = layout.activityReference.get();
        if (null == activity) return;

        MMSDK.initialize(activity);

        try {
            // If createInstance throws, the failure is reported and the next network is tried.
            millennialInlineAd = InlineAd.createInstance(ration.key, layout);
        } catch (MMException e) {
            // handle the error
            SdkConfig.checkRunMode("MMException.");
            super.onFailed(layout, ration);
            return;
        }

        // activeRation takes nextRation only after createInstance has succeeded. removeAllViews
        // clears the earlier network's views before the new ad uses the layout.
        layout.activeRation = layout.nextRation;
        layout.removeAllViews();

        // The interval passed is 30 * 1000, that is 30000.
        millennialInlineAd.setRefreshInterval(30 * 1000);

        millennialInlineAd.request(new InlineAd.InlineAdMetadata().setAdSize(InlineAd.AdSize.BANNER));

        millennialInlineAd.setListener(this);

        // 添加关闭按钮
        layout.addCloseButton(layout);

	}


    @Override
    public void onRequestSucceeded(InlineAd ad) {
        SdkConfig.checkRunMode("Millennial success");
        // The listener is cleared on the delivered ad, so later callbacks for it, clicks included,
        // no longer reach this adapter.
        ad.setListener(null);

        CalrorenLayout layout = layoutRef.get();
        if (null == layout) return;

        super.onSuccessed(layout, ration);

        layout.reportImpression();
        layout.calrorenManager.resetRollover();
        layout.rotateThreadedDelayed();
    }

    @Override
    public void onRequestFailed(InlineAd ad, InlineAd.InlineErrorStatus errorStatus) {
        SdkConfig.checkRunMode("Millennial failure");
        // The listener is detached on failure as well, so a failed request cannot later report
        // success through this adapter.
        ad.setListener(null);

        CalrorenLayout layout = layoutRef.get();
        if (null == layout) return;
        super.onFailed(layout, ration);
    }

    @Override
    public void onClicked(InlineAd ad) {
        SdkConfig.checkRunMode("Inline Ad clicked.");

        CalrorenLayout layout = layoutRef.get();
        if (null == layout) return;

        layout.reportClick();
    }

    @Override
    public void onExpanded(InlineAd ad) {
        SdkConfig.checkRunMode("Inline Ad expanded.");
    }

    @Override
    public void onCollapsed(InlineAd ad) {
        SdkConfig.checkRunMode("Inline Ad collapsed.");
    }

    @Override
    public void onResize(InlineAd ad, int width, int height) {
        SdkConfig.checkRunMode("Inline Ad starting resize.");
    }

    @Override
    public void onResized(InlineAd ad, int width, int height, boolean toOriginalSize) {
        SdkConfig.checkRunMode("Inline Ad resized.");
    }

    @Override
    public void onAdLeftApplication(InlineAd ad) {
        SdkConfig.checkRunMode("Inline Ad left application.");
    }
} // End of MillennialInlineAdapter.
