package com.selnelia.njl.actv.bean;

public class ChannelBean {
	private String downloadUrl;
	private long inputtime;
	private int versionCode;
	private String adview;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public long getInputtime() {
		return inputtime;
	}

	public void setInputtime(long inputtime) {
		this.inputtime = inputtime;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getAdview() {
		return adview;
	}

	public void setAdview(String adview) {
		this.adview = adview;
	}
}
