// Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): the splash listener as the app uses it.
package com.baidu.mobads;

public interface SplashAdListener {
	void onAdPresent();

	void onAdDismissed();

	void onAdFailed(String reason);
}
