// Stand-in for Google Mobile Ads' AdView (ad service, not rebuilt): a plain green "AdMob ad" box
// that reports loaded to the listener set at that time, later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setText("AdMob ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(15, 157, 88));
	}

	public void setAdSize(AdSize size) {
	}

	/**
	 * Ignored; the real loadAd throws without a unit id.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AdListener l = listener;
				if (l != null)
					l.onAdLoaded();
			}
		});
	}

	public void destroy() {
	}
}
