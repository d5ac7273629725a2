// Stand-in for the GDT (Tencent) ad SDK (ad service, not rebuilt): a listener that leaves the
// optional callbacks empty.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener implements BannerADListener {
	public void onADExposure() {
	}

	public void onADClosed() {
	}

	public void onADClicked() {
	}

	public void onADLeftApplication() {
	}

	public void onADOpenOverlay() {
	}

	public void onADCloseOverlay() {
	}
}
