/*
 * Shows an InMobi banner. handle checks the layout, the activity and the placement key,
 * initialises the InMobi SDK with ration.key2, and creates the banner from ration.key parsed as a
 * long. It then sizes the banner from the layout's dimensions and loads it. A successful load
 * detaches the listener, reports success to the base adapter and posts a display task for the
 * banner on the layout's handler. A failed load goes to onFailed.
 */
package com.calroren.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.calroren.CalrorenAdRegistry;
import com.calroren.CalrorenAdapter;
import com.calroren.CalrorenLayout;
import com.calroren.logging.SdkConfig;
import com.calroren.obj.Ration;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

/**
 * InMobi广告处理类。<br/>
 */
public class InMobiBannerAdapter extends CalrorenAdapter implements InMobiBanner.BannerAdListener {


    private InMobiBanner inMobiBanner;

    public static void registerInMobiIfPresent(CalrorenAdRegistry registry) {
		try {
			// A missing InMobi class makes Class.forName throw, and the exception is swallowed, so
			// the adapter is registered under 52 only when the library is present.
			if (Class.forName("com.inmobi.ads.InMobiBanner") != null) {
				registry.registerClass(52, InMobiBannerAdapter.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void initAdapter(CalrorenLayout layout, Ration ration) {

	}

	@Override
	public void handle() {
		SdkConfig.checkRunMode("Into Inmobi");

		CalrorenLayout layout = layoutRef.get();
		if (null == layout) return;

		Activity activity = layout.activityReference.get();
		if (null == activity) return;

		// A null or empty placement key would make Long.parseLong throw, so the load is abandoned
		// and reported as a failure.
		if (ration.key == null || ration.key.equals("")) {
			super.onFailed(layout, ration);
			return;
		}

		InMobiSdk.init(activity, ration.key2);

		inMobiBanner = new InMobiBanner(activity, Long.parseLong(ration.key));
		inMobiBanner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
		inMobiBanner.setListener(this);

		// 设置广告的刷新时间
		inMobiBanner.setRefreshInterval(30);
		// Auto refresh keeps the view reloading on its own with an interval of 30. Because the
		// first success detaches the listener, later loads are not reported to this adapter.
		inMobiBanner.setEnableAutoRefresh(true);


        // CalrorenLayout.adsWidth and adsHeight are treated as dp and converted to pixels. For
        // example, 320 by 50 on a density 2.0 screen becomes 640 by 100 px.
        int width = dpToPx(activity, CalrorenLayout.adsWidth);
        int height = dpToPx(activity, CalrorenLayout.adsHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // These two rules pin the banner to the top of its RelativeLayout parent and centre it
        // horizontally.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        layout.addView(inMobiBanner, layoutParams);

        // 广告开始
        inMobiBanner.load();

	} // End of handle.


    /**
     * 将dp值转换为px值
     */
    private static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Math.round on density times dp gives the nearest whole pixel. For example, density 1.5
        // with 33 dp gives 49.5, which rounds to 50.
        return Math.round(displayMetrics.density * dp);
    } // End of dpToPx.

	@Override
	public void onAdDisplayed(InMobiBanner inMobiBanner) {
		SdkConfig.checkRunMode("InMobi onAdDisplayed");
	} // End of onAdDisplayed.

	@Override
	public void onAdDismissed(InMobiBanner inMobiBanner) {
		SdkConfig.checkRunMode("InMobi onDismissBannerScreen");
	} // End of onAdDismissed.

	@Override
	public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
		SdkConfig.checkRunMode("InMobi onBannerInteraction");
	} // End of onAdInteraction.

	@Override
	public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        SdkConfig.checkRunMode("InMobi success");
        // The parameter shadows the field, so the listener is cleared on the banner the SDK
        // delivered.
        inMobiBanner.setListener(null);

		CalrorenLayout layout = layoutRef.get();
		if (null == layout) return;
		super.onSuccessed(layout, ration);
        layout.calrorenManager.resetRollover();
        // The display task is posted to layout.handler rather than run inline, so it executes when
        // that handler's looper reaches it, after this callback returns.
        layout.handler.post(new CalrorenLayout.AdDisplayTask(layout, inMobiBanner));
        layout.rotateThreadedDelayed();

	} // End of onAdLoadSucceeded.

	@Override
	public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
		SdkConfig.checkRunMode("ImMobi failure " + inMobiAdRequestStatus.toString());

		CalrorenLayout layout = layoutRef.get();
		if (null == layout) return;
		super.onFailed(layout, ration);
	} // End of onAdLoadFailed.

	@Override
	public void onUserLeftApplication(InMobiBanner inMobiBanner) {
		SdkConfig.checkRunMode("InMobi onLeaveApplication");
	} // End of onUserLeftApplication.

	@Override
	public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {
		SdkConfig.checkRunMode("InMobi onAdRewardActionCompleted");
	} // End of onAdRewardActionCompleted.
}
