// Stand-in for the GDT (Tencent) ad SDK (ad service, not rebuilt): a plain green "GDT ad" box;
// loadAD reports the ad received (no ad for an empty position id) to the listener set at that time,
// later on the main looper.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class BannerView extends TextView {
	private BannerADListener listener;
	private final String posId;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
		this.posId = posId;
		setText("GDT ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0, 140, 70));
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(BannerADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null && "".equals(posId)) {
					listener.onNoAD(501);
				} else if (listener != null) {
					listener.onADReceiv();
				}
			}
		});
	}
}
