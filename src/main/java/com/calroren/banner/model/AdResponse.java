/*
 * Result of one ad fetch, filled in by AdFetcher.parseResponse. HTML ads carry adMarkup, others
 * carry imageUrl and clickUrl, and both kinds may carry lists of tracking URLs.
 */
package com.calroren.banner.model;

import com.calroren.banner.AdType;

public final class AdResponse {
    /**
     * Null when parsing failed before a type was chosen.
     */
    private AdType adType;
    private String imageUrl;
    private String clickUrl;
    private String adMarkup;
    /**
     * These arrays may hold null entries for elements that toStringArray could not read.
     */
    private String[] imgTracking;
    private String[] clickTracking;
    /**
     * 0 until setRefresh is called, then 15.
     */
    private int refresh;
    private boolean parameterized = false;

    public int getRefresh() {
        return refresh;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(final AdType adType) {
        this.adType = adType;
    }

    // Always marks the response as parameterized; the argument is ignored.
    public void setParameterized(final boolean parameterized) {
        this.parameterized = true;

    }

    public void setImgTracking(final String[] imgTracking) {
        this.imgTracking = imgTracking;
    }

    public boolean isParameterized() {
        return parameterized;
    }

    public String[] getImgTracking() {
        return imgTracking;
    }

    public void setClickTracking(final String[] clickTracking) {
        this.clickTracking = clickTracking;
    }

    public String[] getClickTracking() {
        return clickTracking;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getAdMarkup() {
        return adMarkup;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    // The refresh value is fixed at 15; the argument is ignored.
    public void setRefresh(final int refresh) {
        this.refresh = 15;
    }

    public void setClickUrl(final String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setAdMarkup(final String adMarkup) {
        this.adMarkup = adMarkup;
    }
}
