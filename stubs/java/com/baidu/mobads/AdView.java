// Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): a plain blue "Baidu ad" box that
// reports ready and shown to the listener set at that time, later on the main looper.
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends TextView {
	private AdViewListener listener;

	public AdView(Context context, String adPlaceId) {
		super(context);
		setText("Baidu ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(41, 50, 225));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AdViewListener l = listener;
				if (l != null) {
					l.onAdReady(AdView.this);
					l.onAdShow(new JSONObject());
				}
			}
		});
	}

	public static void setAppSid(Context context, String appSid) {
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}
}
