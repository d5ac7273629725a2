// Stand-in for the Adwo SDK's listener (ad service, not rebuilt).
package com.sixth.adwoad;

import android.view.View;

public interface AdListener {
	void onReceiveAd(Object ad);

	void onFailedToReceiveAd(View view, ErrorCode code);

	void onPresentScreen();

	void onDismissScreen();
}
