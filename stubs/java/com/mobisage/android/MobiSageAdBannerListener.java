// Stand-in for the MobiSage SDK's banner listener (ad service, not rebuilt).
package com.mobisage.android;

public interface MobiSageAdBannerListener {
	void onMobiSageBannerClick(MobiSageAdBanner banner);

	void onMobiSageBannerError(MobiSageAdBanner banner, String message);

	void onMobiSageBannerShow(MobiSageAdBanner banner);

	void onMobiSageBannerSuccess(MobiSageAdBanner banner);
}
