/*
 * Timer task that asks the BannerView to load its next ad each time it fires.
 */
package com.calroren.banner;

import java.util.TimerTask;

final class AdRefreshTask extends TimerTask {
	private final BannerView bannerView;

	public AdRefreshTask(final BannerView bannerView) {
		this.bannerView = bannerView;
	}

	@Override
	public final void run() {
		bannerView.loadNextAd();
	}
}
