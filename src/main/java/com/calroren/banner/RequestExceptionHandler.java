/*
 * Handles uncaught errors on an ad request thread. It logs the error at ERROR level and clears
 * bannerView.loadContentThread, the same field AdLoadTask clears when it finishes.
 */
package com.calroren.banner;

import android.util.Log;

final class RequestExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "Calroren";

	private BannerView bannerView;

	RequestExceptionHandler(final BannerView bannerView) {
		this.bannerView = bannerView;
	}

	public final void uncaughtException(final Thread t, final Throwable e) {
		if (Log.isLoggable(TAG, Log.ERROR))
			Log.e(TAG, "Exception in request thread detected. Closing request thread.", e);
		bannerView.loadContentThread = null;
	}
}
