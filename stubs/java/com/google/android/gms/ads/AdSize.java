// Stand-in for Google Mobile Ads' AdSize (ad service, not rebuilt).
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
