/*
 * Shows a MobiSage banner. handle initialises MobiSageManager with ration.key, creates the banner
 * with ration.key2, attaches this adapter as its listener and adds it to the layout, with no
 * explicit load call. The banner's callbacks drive the rest. Success detaches the listener,
 * reports to the base adapter, resets rollover and posts a display task. A show event records an
 * impression, a click records a click, and an error goes to onFailed.
 */
package com.calroren.adapters;

import android.app.Activity;

import com.calroren.CalrorenAdRegistry;
import com.calroren.CalrorenAdapter;
import com.calroren.CalrorenLayout;
import com.calroren.logging.SdkConfig;
import com.calroren.obj.Ration;
import com.mobisage.android.MobiSageAdBanner;
import com.mobisage.android.MobiSageAdBannerListener;
import com.mobisage.android.MobiSageManager;

/**
 * MobiSage广告处理类。<br/>
 */
public class MobiSageBannerAdapter extends CalrorenAdapter implements MobiSageAdBannerListener {

    private MobiSageAdBanner mobiSageBanner;

    public static void registerMobiSageIfPresent(CalrorenAdRegistry registry) {
        try {
            // The presence check loads the listener interface rather than the banner class. If it
            // cannot be found, the ClassNotFoundException is swallowed and nothing is registered
            // under 55.
            if (Class.forName("com.mobisage.android.MobiSageAdBannerListener") != null) {
                registry.registerClass(55, MobiSageBannerAdapter.class);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void initAdapter(CalrorenLayout layout, Ration ration) {

    }

	/**
	 * The view stops calling back and is destroyed before the reference is dropped; the null check
	 * makes clean() safe to call twice.
	 */
	@Override
	public void clean() {
		super.clean();
        if (mobiSageBanner != null) {
            mobiSageBanner.setMobiSageAdBannerListener(null);
            mobiSageBanner.destroyAdView();
            mobiSageBanner = null;
        }
	} // End of clean.

	@Override
	public void handle() {
        SdkConfig.checkRunMode("Into MobiSage");

        CalrorenLayout layout = layoutRef.get();
        if (null == layout) return;

        Activity activity = layout.activityReference.get();
        if (null == activity) return;

        MobiSageManager.getInstance().initMobiSageManager(activity, ration.key);

        mobiSageBanner = new MobiSageAdBanner(activity, ration.key2);
        mobiSageBanner.setMobiSageAdBannerListener(this);

        // The banner joins the layout at once, before any success callback;
        // onMobiSageBannerSuccess later hands the same view to an AdDisplayTask.
        layout.AddSubView(mobiSageBanner);

	} // End of handle.

	@Override
	public void onMobiSageBannerClick(MobiSageAdBanner mobiSageAdBanner) {
        SdkConfig.checkRunMode("onMobiSageAdViewClick");

        CalrorenLayout layout = layoutRef.get();
        if (null == layout) return;

        layout.reportClick();
	}

	@Override
	public void onMobiSageBannerError(MobiSageAdBanner mobiSageAdBanner, String message) {
        SdkConfig.checkRunMode("onMobiSageAdViewError");

        CalrorenLayout layout = layoutRef.get();
        if (null == layout) return;
        super.onFailed(layout, ration);
	}

	@Override
	public void onMobiSageBannerShow(MobiSageAdBanner mobiSageAdBanner) {
        SdkConfig.checkRunMode("onMobiSageAdViewShow");

        CalrorenLayout layout = layoutRef.get();
        if (null == layout) return;

        // Impressions are counted on the show event here rather than on success, unlike the other
        // banner adapters.
        layout.reportImpression();
	}

	@Override
	public void onMobiSageBannerSuccess(MobiSageAdBanner mobiSageAdBanner) {
        SdkConfig.checkRunMode("onMobiSageBannerSuccess");
        mobiSageBanner.setMobiSageAdBannerListener(null);

		CalrorenLayout layout = layoutRef.get();
		if (null == layout) return;
		super.onSuccessed(layout, ration);
        layout.calrorenManager.resetRollover();
        // The display task is queued on layout.handler, so the view is handed over after this
        // callback returns, and rotation is scheduled right after queuing it.
        layout.handler.post(new CalrorenLayout.AdDisplayTask(layout, mobiSageBanner));
        layout.rotateThreadedDelayed();
	}

}
