/*
 * Places a Baidu banner view for the given app and ad ids into a parent view. The app id is
 * registered through AdView.setAppSid before the AdView is built.
 */
package com.selnelia.njl.actv.ad;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

public class BaiduAd {

	public static void banner(final String appid, String adid,
			final Context context, ViewGroup parent) {
		Log.i("info", "----baidu");
		AdView.setAppSid(context, appid);
		final AdView adView = new AdView(context, adid);
		// Events only reach the log; a failed ad is not retried here, unlike in Gdt.
		adView.setListener(new AdViewListener() {
			public void onAdReady(AdView adView) {
				Log.w("", "---------------onAdReady " + adView);
			};

			public void onAdShow(JSONObject info) {
				Log.w("", "---------------onAdShow " + info.toString());
			};

			public void onAdClick(JSONObject info) {
			};

			public void onAdFailed(String reason) {
				Log.w("", "---------------onAdFailed " + reason);
			};

			public void onAdSwitch() {
				Log.w("", "---------------onAdSwitch");
			};
		});
		// ALIGN_PARENT_BOTTOM only takes effect when parent is a RelativeLayout. Unlike Calroren,
		// existing children are kept.
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // 底部
		parent.addView(adView, rllp);
	}

}
