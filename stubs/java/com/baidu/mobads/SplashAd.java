// Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): a plain blue "Baidu splash" box put
// into the container, reported present on the main looper, then dismissed three seconds later.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
	public SplashAd(Context context, final ViewGroup container, final SplashAdListener listener, String adPlaceId,
			boolean canClick) {
		final TextView view = new TextView(context);
		view.setText("Baidu splash");
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.rgb(41, 50, 225));
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				listener.onAdPresent();
			}
		});
		handler.postDelayed(new Runnable() {
			public void run() {
				listener.onAdDismissed();
			}
		}, 3000);
	}
}
