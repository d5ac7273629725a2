// Stand-in for the GDT (Tencent) ad SDK (ad service, not rebuilt): the splash listener as the app uses it.
package com.qq.e.ads.splash;

public interface SplashADListener {
	void onADPresent();

	void onADDismissed();

	void onNoAD(int errorCode);
}
