package com.calroren.banner;

/**
 * Use a BannerListener to be notified when a banner ad request by a BannerView
 * has loaded or failed.
 */
public interface BannerListener {
	/**
	 * Called when the banner ad has successfully loaded.
	 */
	public void bannerLoadSucceeded();

	/**
	 * Called when the banner ad failed to load.
	 * 
	 * @param exception
	 *            BannerException detailing the cause of the failure to load the
	 *            banner ad.
	 */
	public void bannerLoadFailed(BannerException exception);

	/**
	 * Called when the banner ad has been clicked by the user.
	 */
	public void adClicked();
	
	/**
	 * Called when a response arrives but carries no ad; nothing in these files calls it, so
	 * BannerView decides when it fires.
	 */
	public void noAdFound();

}
