// Stand-in for the Smaato SOMA SDK's banner (ad service, not rebuilt): a plain teal "Smaato ad" box
// that reports the received banner to the listeners added by then, later on the main looper.
package com.smaato.soma;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends TextView {
	private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();
	private AdSettings adSettings = new AdSettings();

	public BannerView(Context context) {
		super(context);
		setText("Smaato ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0, 140, 140));
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void setAdSettings(AdSettings adSettings) {
		this.adSettings = adSettings;
	}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	public void removeAdListener(AdListenerInterface listener) {
		listeners.remove(listener);
	}

	public void asyncLoadNewBanner() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (AdListenerInterface l : new ArrayList<AdListenerInterface>(listeners))
					l.onReceiveAd(null, null);
			}
		});
	}
}
