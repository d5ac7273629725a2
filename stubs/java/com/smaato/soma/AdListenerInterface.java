// Stand-in for the Smaato SOMA SDK's listener (ad service, not rebuilt).
package com.smaato.soma;

public interface AdListenerInterface {
	void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner);
}
