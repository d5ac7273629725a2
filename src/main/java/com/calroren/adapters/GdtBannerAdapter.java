/*
 * Loads a GDT banner (com.qq.e) into the current CalrorenLayout and turns the SDK's listener
 * callbacks into the base adapter's success and failure steps. registerGdtIfPresent adds the class
 * to the registry only when the GDT library can be loaded. handle then builds the banner from the
 * ration's two keys, attaches it to the layout and starts the load. Each callback that touches the
 * layout first reads layoutRef and returns if the layout has been released.
 */
package com.calroren.adapters;

import android.app.Activity;

import com.calroren.CalrorenAdRegistry;
import com.calroren.CalrorenAdapter;
import com.calroren.CalrorenLayout;
import com.calroren.logging.SdkConfig;
import com.calroren.obj.Ration;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;

/**
 * 广点通横幅广告处理类。<br/>
 */
public class GdtBannerAdapter extends CalrorenAdapter implements BannerADListener {

	private BannerView gdtBanner = null;


	/**
	 * Class.forName throws ClassNotFoundException when the GDT banner class is absent.
	 * Registration under 51 therefore happens only when the library is present, and its absence is
	 * ignored silently.
	 */
	public static void registerGdtIfPresent(CalrorenAdRegistry registry) {
		try {
			if (Class.forName("com.qq.e.ads.banner.BannerView") != null) {
				registry.registerClass(51, GdtBannerAdapter.class);
			}
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	public void initAdapter(CalrorenLayout layout, Ration ration) {

	}


	@Override
	public void clean() {
		super.clean();

		// Dropping the listener before the reference means late SDK callbacks are no longer
		// delivered to a cleaned adapter; the null check lets clean run more than once.
		if (gdtBanner != null) {
			gdtBanner.setADListener(null);
			gdtBanner = null;
		}
	} // End of clean.

	@Override
	public void handle() {
		SdkConfig.checkRunMode("Into Gdt");

		CalrorenLayout layout = layoutRef.get();
		if (null == layout) return;

		Activity activity = layout.activityReference.get();
		if (null == activity) return;


		gdtBanner = new BannerView(activity, ADSize.BANNER, ration.key, ration.key2);
		// 设置广告轮播时间
		gdtBanner.setRefresh(30);
		// The listener is attached before loadAD, so the receive or no-ad result is delivered to
		// this adapter.
		gdtBanner.setADListener(this);
		layout.AddSubView(gdtBanner);

		// 加载广告
		gdtBanner.loadAD();

	}

	@Override
	public void onADClicked() {
		CalrorenLayout layout = layoutRef.get();
		if (null == layout) return;
		layout.reportClick();
		SdkConfig.checkRunMode("onADClicked");
	} // End of onADClicked.

	@Override
	public void onADReceiv() {
		SdkConfig.checkRunMode("onAdReceiv");
		// Detaching first means only this first receive is handled; later callbacks from the same
		// view, clicks included, no longer come here.
		gdtBanner.setADListener(null);

		CalrorenLayout layout = layoutRef.get();
		if (null == layout) return;
		super.onSuccessed(layout, ration);

		layout.reportImpression();
		layout.calrorenManager.resetRollover();
		layout.rotateThreadedDelayed();
	} // End of onADReceiv.


	@Override
	public void onNoAD(int errorCode) {
		SdkConfig.checkRunMode("onNoAds");

		CalrorenLayout layout = layoutRef.get();
		if (null == layout) return;
		super.onFailed(layout, ration);

	} // End of onNoAD.

	@Override
	public void onADClosed() {
		SdkConfig.checkRunMode("onADClosed");
	}

	@Override
	public void onADExposure() {
		SdkConfig.checkRunMode("onADExposure");
	}

	@Override
	public void onADLeftApplication() {
		SdkConfig.checkRunMode("onADLeftApplication");
	}

	@Override
	public void onADOpenOverlay() {
		SdkConfig.checkRunMode("onADOpenOverlay");
	}

	@Override
	public void onADCloseOverlay() {
		SdkConfig.checkRunMode("onADCloseOverlay");
	}
}
