// Stand-in for the Millennial Media SDK's inline ad (ad service, not rebuilt): on request it puts a
// plain purple "Millennial ad" box into its container and reports it to the listener set at that
// time, later on the main looper.
package com.millennialmedia;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

public class InlineAd {
	public enum AdSize {
		BANNER
	}

	public static class InlineAdMetadata {
		public InlineAdMetadata setAdSize(AdSize size) {
			return this;
		}
	}

	public static class InlineErrorStatus {
	}

	public interface InlineListener {
		void onRequestSucceeded(InlineAd ad);

		void onRequestFailed(InlineAd ad, InlineErrorStatus errorStatus);

		void onClicked(InlineAd ad);

		void onExpanded(InlineAd ad);

		void onCollapsed(InlineAd ad);

		void onResize(InlineAd ad, int width, int height);

		void onResized(InlineAd ad, int width, int height, boolean toOriginalSize);

		void onAdLeftApplication(InlineAd ad);
	}

	private final ViewGroup container;
	private InlineListener listener;

	private InlineAd(ViewGroup container) {
		this.container = container;
	}

	public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
		return new InlineAd(container);
	}

	public void setRefreshInterval(int millis) {
	}

	public void setListener(InlineListener listener) {
		this.listener = listener;
	}

	public void request(InlineAdMetadata metadata) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				TextView view = new TextView(container.getContext());
				view.setText("Millennial ad");
				view.setTextColor(Color.WHITE);
				view.setBackgroundColor(Color.rgb(120, 40, 160));
				container.addView(view, 0);
				InlineListener l = listener;
				if (l != null)
					l.onRequestSucceeded(InlineAd.this);
			}
		});
	}
}
