package com.synerel.sdk.advertise.model.entity;

/**
 * 广告项: one ad of a zone.
 */
public class AdvertisementItem {

    /** GOMETHOD_APP: the link opens in the app (an app route or the web screen). */
    public static final int GOMETHOD_APP = 2;
    /** GOMETHOD_BROWSER: the link opens in the system's browser. */
    public static final int GOMETHOD_BROWSER = 5;

    /** the picture's URL */
    public String filename;
    /** the link */
    public String url;
    public int gomethod;
    public String zone_id;
}
