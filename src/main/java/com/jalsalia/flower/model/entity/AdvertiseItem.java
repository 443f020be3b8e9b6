package com.jalsalia.flower.model.entity;

/**
 * A local ad: the drawable shown until (or instead of) the zone's ad from the server, and the link
 * a tap on it follows.
 */
public class AdvertiseItem {

    /** 广告位id，随跳转一起上报 */
    public String bannerId;

    private int resourceId;

    private String advertiseLink;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getAdvertiseLink() {
        return advertiseLink;
    }
}
