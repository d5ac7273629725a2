// Stand-in for the InMobi SDK's banner (ad service, not rebuilt): a plain orange "InMobi ad" box
// that reports loaded to the listener set at that time, later on the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Map;

public class InMobiBanner extends TextView {
	public enum AnimationType {
		ANIMATION_OFF
	}

	public interface BannerAdListener {
		void onAdDisplayed(InMobiBanner banner);

		void onAdDismissed(InMobiBanner banner);

		void onAdInteraction(InMobiBanner banner, Map<Object, Object> params);

		void onAdLoadSucceeded(InMobiBanner banner);

		void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus status);

		void onUserLeftApplication(InMobiBanner banner);

		void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> rewards);
	}

	private BannerAdListener listener;

	public InMobiBanner(Context context, long placementId) {
		super(context);
		setText("InMobi ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(230, 110, 20));
	}

	public void setAnimationType(AnimationType type) {
	}

	public void setListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void setRefreshInterval(int seconds) {
	}

	public void setEnableAutoRefresh(boolean enable) {
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				BannerAdListener l = listener;
				if (l != null)
					l.onAdLoadSucceeded(InMobiBanner.this);
			}
		});
	}
}
