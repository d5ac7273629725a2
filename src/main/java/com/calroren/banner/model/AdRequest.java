/*
 * Holds the device, app and ad-slot values that AdFetcher sends as query parameters. Every string
 * getter except getBaseUrl returns "" for an unset field, so the query never contains the text
 * "null". width and height default to 0, and lat and lon default to 0.0. Fields are mutable and
 * set one at a time, and performRequest reads them all in a single pass, so they should be set
 * before fetchAd is called.
 */
package com.calroren.banner.model;

public final class AdRequest {
    private String adid;
    private String adType;
    /**
     * Sent as the width and height parameters, and 0 when never set.
     */
    private int width;
    private int height;
    private String pkgName;
    private String appname;
    private String userAgent;
    private String os;
    private String anid;
    private String osVersion;
    private String carrier;
    private String ip;
    private String mac;
    private String uuid;
    /**
     * These are strings, unlike the int width and height, and are sent unchanged as the pw and ph
     * parameters.
     */
    private String screenWidth;
    private String screenHeight;
    private String brand;
    private String model;
    private String deviceType;
    /**
     * Has no default: getBaseUrl returns null when this is unset, and performRequest then throws
     * NullPointerException while building the URL.
     */
    private String baseUrl;
    /**
     * 0.0 is the default, and also the value that keeps location out of the query. performRequest
     * adds lat and lon only when both are non-zero.
     */
    private double lon = 0.0;
    private double lat = 0.0;

    public double getLon() {
        return lon;
    }

    public String getAdid() {
        // Null becomes "", so an unset adid is sent as "adid=" with an empty value.
        return adid == null ? "" : adid;
    }

    public void setLon(final double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public String getAdType() {
        return adType == null ? "" : adType;
    }

    public void setLat(final double lat) {
        this.lat = lat;
    }

    public void setAdid(final String adid) {
        this.adid = adid;
    }

    public String getPkgName() {
        return pkgName == null ? "" : pkgName;
    }

    public void setAdType(final String adType) {
        this.adType = adType;
    }

    public String getAppName() {
        return appname == null ? "" : appname;
    }

    public void setPkgName(final String pkgName) {
        this.pkgName = pkgName;
    }

    public String getUserAgent() {
        return userAgent == null ? "" : userAgent;
    }

    public void setAppName(final String appname) {
        this.appname = appname;
    }

    public String getOs() {
        return os == null ? "" : os;
    }

    public void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }

    public String getOsVersion() {
        return osVersion == null ? "" : osVersion;
    }

    public void setOs(final String os) {
        this.os = os;
    }

    public String getBrand() {
        return brand == null ? "" : brand;
    }

    public String getCarrier() {
        return carrier == null ? "" : carrier;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public String getUuid() {
        return uuid == null ? "" : uuid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public String getIp() {
        return ip == null ? "" : ip;
    }

    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }

    public String getMac() {
        return mac == null ? "" : mac;
    }

    public void setIp(final String ip) {
        this.ip = ip;
    }

    public String getAnid() {
        return anid == null ? "" : anid;
    }

    public void setMac(final String mac) {
        this.mac = mac;
    }

    public String getScreenWidth() {
        return screenWidth == null ? "" : screenWidth;
    }

    public void setBrand(final String brand) {
        this.brand = brand;
    }

    public String getScreenHeight() {
        return screenHeight == null ? "" : screenHeight;
    }

    public void setModel(final String model) {
        this.model = model;
    }

    public String getDeviceType() {
        return deviceType == null ? "" : deviceType;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setAnid(final String anid) {
        this.anid = anid;
    }

    public void setScreenWidth(final String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(final String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setCarrier(final String carrier) {
        this.carrier = carrier;
    }
}
