// Stand-in for the MobiSage SDK's banner (ad service, not rebuilt): a plain red "MobiSage ad" box
// that loads on its own and reports success to the listener set at that time, later on the main
// looper.
package com.mobisage.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class MobiSageAdBanner extends TextView {
	private MobiSageAdBannerListener listener;

	public MobiSageAdBanner(Activity activity, String adSlotId) {
		super(activity);
		setText("MobiSage ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(200, 30, 45));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				MobiSageAdBannerListener l = listener;
				if (l != null)
					l.onMobiSageBannerSuccess(MobiSageAdBanner.this);
			}
		});
	}

	public void setMobiSageAdBannerListener(MobiSageAdBannerListener listener) {
		this.listener = listener;
	}

	public void destroyAdView() {
	}
}
