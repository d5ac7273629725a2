/*
 * Places a GDT banner for the given app and ad ids into a parent view and starts loading it. The
 * context is cast to Activity for the BannerView constructor. The view is added to the parent
 * before loadAD, and onNoAD schedules another load, so a banner with no fill keeps requesting.
 */
package com.selnelia.njl.actv.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

public class Gdt {
	public static void banner(final String appid, final String adid,
			final Context context, final ViewGroup parent) {
		// 创建Banner广告对象
		final BannerView bv = new BannerView((Activity) context, ADSize.BANNER,
				appid, adid);
		// 设置广告轮播时间，单位为s
		bv.setRefresh(30);
		bv.setADListener(new AbstractBannerADListener() {

			@Override
			public void onNoAD(int errorCode) {
				Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
				// asks again a second later, without holding up the UI thread
				bv.postDelayed(new Runnable() {
					public void run() {
						bv.loadAD();
					}
				}, 1000L);
			}

			@Override
			public void onADReceiv() {
				Log.i("AD_DEMO", "onADReceiv");
			}
			
			@Override
			public void onADClicked() {
				// Overrides that add logging still call super, so the base listener's handling is
				// kept.
				super.onADClicked();
				Log.i("AD_DEMO", "onADClicked");
			}
			
			@Override
			public void onADCloseOverlay() {
				super.onADCloseOverlay();
				Log.i("AD_DEMO", "onADCloseOverlay");
			}
			
			@Override
			public void onADClosed() {
				super.onADClosed();
				Log.i("AD_DEMO", "onADClosed");
			}
			
			@Override
			public void onADExposure() {
				super.onADExposure();
				Log.i("AD_DEMO", "onADExposure");
			}
			
			@Override
			public void onADLeftApplication() {
				super.onADLeftApplication();
				Log.i("AD_DEMO", "onADLeftApplication");
			}
			
			@Override
			public void onADOpenOverlay() {
				Log.i("AD_DEMO", "onADOpenOverlay");
				super.onADOpenOverlay();
			}
		});

		parent.addView(bv);
		bv.loadAD();

	}
}
