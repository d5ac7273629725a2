/*
 * Turns touches on the banner into ad clicks. A press that moves at most 30 pixels on each axis
 * opens the ad link on release and notifies the listener, if a response is loaded; a larger move
 * counts as a drag. The drag flag is bannerView.touchMove, reset on every ACTION_DOWN.
 */
package com.calroren.banner;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
	private static final String TAG = "Calroren";

	private BannerView bannerView;
	private float downX;
	private float downY;

	BannerTouchListener(final BannerView bannerView) {
		this.bannerView = bannerView;
	}

	public final boolean onTouch(final View v, final MotionEvent event) {
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				bannerView.touchMove = false;
				downX = event.getX();
				downY = event.getY();
			}

			// Example: a down at x 10 and a move to x 45 give |10 - 45| = 35 > 30, so the release
			// will not open the link. The flag stays set until the next down.
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (Math.abs(downX - event.getX()) > 30) {
					bannerView.touchMove = true;
				}
				if (Math.abs(downY - event.getY()) > 30) {
					bannerView.touchMove = true;
				}
				if (Log.isLoggable(TAG, Log.DEBUG))
						new StringBuilder().append("touchMove: ").append(bannerView.touchMove);
				return true;
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					new StringBuilder().append("size x: ").append(event.getX());
					new StringBuilder().append("getHistorySize: ")
							.append(event.getHistorySize());
				}


				if (bannerView.response != null && bannerView.touchMove == false) {
					bannerView.openLink();
					if (bannerView.bannerListener != null) {
						bannerView.bannerListener.adClicked();
					}
				}

			}
		} catch (final Throwable e) {
			e.printStackTrace();
		}
		// Every event except a MOVE that returned above, including any that threw, also goes to
		// the view's own onTouchEvent.
		return bannerView.onTouchEvent(event);
	}
}
