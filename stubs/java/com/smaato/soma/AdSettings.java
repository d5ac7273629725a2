// Stand-in for the Smaato SOMA SDK's ad settings (ad service, not rebuilt).
package com.smaato.soma;

public class AdSettings {
	public void setPublisherId(int publisherId) {
	}

	public void setAdspaceId(int adspaceId) {
	}

	public void setBannerWidth(int width) {
	}

	public void setBannerHeight(int height) {
	}
}
