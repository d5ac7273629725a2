/*
 * Runnable that calls bannerView.showContent on whichever thread runs it, such as a Handler's.
 */
package com.calroren.banner;

final class ShowContentTask implements Runnable {
	private BannerView bannerView;

	ShowContentTask(final BannerView bannerView) {
		this.bannerView = bannerView;
	}

	public final void run() {
		bannerView.showContent();
	}
}
