// Stand-in for the Adwo SDK's banner (ad service, not rebuilt): a plain brown "Adwo ad" box that
// loads on its own and reports the ad to the listener set at that time, later on the main looper.
package com.sixth.adwoad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdwoAdView extends TextView {
	private AdListener listener;

	public AdwoAdView(Context context, String pid, boolean testMode, int refreshSeconds) {
		super(context);
		setText("Adwo ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(140, 90, 40));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AdListener l = listener;
				if (l != null)
					l.onReceiveAd(AdwoAdView.this);
			}
		});
	}

	public void setBannerMatchScreenWidth(boolean match) {
	}

	public void setAggChannelId(byte id) {
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}
}
