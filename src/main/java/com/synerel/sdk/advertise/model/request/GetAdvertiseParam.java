/*
 * Holds the ad request's query values through plain getters and setters; AdvertiseManager sends it
 * to the zone-ads URL.
 */
package com.synerel.sdk.advertise.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Asks for the live ads of a zone, for the warehouse, the screen ("WxH") and the app's version.
 */
public class GetAdvertiseParam extends BaseParam {

    private String appName;
    private String warehouse;
    /**
     * Required: AdvertiseController fails the request with CODE_NO_ZONE when this is null.
     */
    private String zoneId;
    /**
     * When null, the controller fills it with the screen's width and height.
     */
    private String resolution;
    private String version;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
