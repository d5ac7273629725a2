// Stand-in for the 360 Mediav ad SDK (ad service, not rebuilt): the banner handle the app calls.
package com.mediav.ads.sdk.interfaces;

import android.app.Activity;

public interface IMvBannerAd {
	void showAds(Activity activity);
}
