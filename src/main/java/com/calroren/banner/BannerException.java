/*
 * Checked exception that AdFetcher and AdLoadTask use to report any failed fetch, keeping the
 * original cause.
 */
package com.calroren.banner;

@SuppressWarnings("serial")
public final class BannerException extends Exception {
	public BannerException() {
		super();
	}

	public BannerException(final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BannerException(final Throwable throwable) {
		super(throwable);
	}
}
