// Stand-in for the 360 Mediav ad SDK (ad service, not rebuilt): showBanner places a plain
// orange "360 ad" box in the parent, hidden; showAds shows it.
package com.mediav.ads.sdk.adcore;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mediav.ads.sdk.interfaces.IMvBannerAd;

public class Mvad {
	public static IMvBannerAd showBanner(ViewGroup parent, Activity activity, String adSpaceId, boolean isTest) {
		final TextView view = new TextView(activity);
		view.setText("360 ad");
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.rgb(230, 110, 0));
		view.setVisibility(View.INVISIBLE);
		parent.addView(view);
		return new IMvBannerAd() {
			public void showAds(Activity activity) {
				view.setVisibility(View.VISIBLE);
			}
		};
	}
}
