/*
 * Shows a Mvad banner in the parent view for the given app id, passing false to showBanner, then
 * asks it to display ads; the context must be an Activity.
 */
package com.selnelia.njl.actv.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.mediav.ads.sdk.adcore.Mvad;
import com.mediav.ads.sdk.interfaces.IMvBannerAd;

public class Jx360Ad {
	public static void banner(String appid,String adid,Context context,ViewGroup parent) {
		Activity activity = (Activity)context;
		IMvBannerAd bannerad = Mvad.showBanner(parent,activity, appid, false);
		bannerad.showAds(activity);
	}
}
