// Stand-in for the GDT (Tencent) ad SDK (ad service, not rebuilt): a plain green "GDT splash" box
// put into the container, reported present on the main looper, then dismissed three seconds later.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAD {
	public SplashAD(Activity activity, final ViewGroup container, String appId, String posId,
			final SplashADListener listener) {
		final TextView view = new TextView(activity);
		view.setText("GDT splash");
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.rgb(0, 140, 70));
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				listener.onADPresent();
			}
		});
		handler.postDelayed(new Runnable() {
			public void run() {
				listener.onADDismissed();
			}
		}, 3000);
	}
}
