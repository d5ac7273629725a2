/*
 * Loads one ad into a BannerView. It fetches through AdFetcher and stores the result in
 * bannerView.response. On success it posts bannerView.showContent to bannerView.updateHandler, so
 * display runs on that handler's thread.
 */
package com.calroren.banner;

import android.util.Log;

final class AdLoadTask implements Runnable {
	private static final String TAG = "Calroren";

	private BannerView bannerView;

	AdLoadTask(final BannerView bannerView) {
		this.bannerView = bannerView;
	}

	public final void run() {
		Log.isLoggable(TAG, Log.DEBUG);


		AdFetcher httpRequester = new AdFetcher();
		try {
			bannerView.response = httpRequester.fetchAd(bannerView.getRequest());
			if (bannerView.response != null) {
				Log.isLoggable(TAG, Log.DEBUG);
				if (Log.isLoggable(TAG, Log.DEBUG))
					new StringBuilder().append("getVisibility: ").append(bannerView.getVisibility());
				bannerView.updateHandler.post(bannerView.showContent);
			}

		} catch (final Throwable t) {
			// Any failure reaches bannerLoadFailed when a listener is set, with
			// non-BannerException causes wrapped first.
			if (Log.isLoggable(TAG, Log.ERROR))
				Log.e(TAG, "Uncaught exception in request thread", t);
			if (bannerView.bannerListener != null) {
				new StringBuilder().append("notify bannerListener: ").append(bannerView.bannerListener.getClass().getName());
				BannerException exception;
				if (t instanceof BannerException)
					exception = (BannerException) t;
				else
					exception = new BannerException(t);
				bannerView.bannerListener.bannerLoadFailed(exception);
			}
			Log.e(TAG, t.getMessage(), t);
		}
		// Reached after both the success path and the failure path.
		bannerView.loadContentThread = null;
		Log.isLoggable(TAG, Log.DEBUG);
	}
}
