/*
 * Carries the values wrapWapParameters appends to advert URLs. The caller sets size, network,
 * area, user, zone and preload values. Source and client keep fixed defaults, and the app name and
 * version getters return constants. The warehouse key and the mars_cid value are read from the
 * application context on every getter call rather than stored.
 */
package com.jalsalia.flower.webview.supportadvert;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.jalsalia.flower.push.PushUtils;

public class WapParam {
    int width;
    int height;
    String net;
    String source = "app";
    String client = "android";
    String area_id;
    String user_id;
    /**
     * Unlike zone_id, which stays null until set, is_preload starts as an empty string.
     */
    String is_preload = "";

    String zone_id;

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_preload() {
        return is_preload;
    }

    public void setIs_preload(String is_preload) {
        this.is_preload = is_preload;
    }

    public String getApp_name() {
        return "huaxin_android";
    }

    public String getSource() {
        return source;
    }

    /**
     * Read on each call, so a warehouse change made after the object is built is still reflected.
     */
    public String getWarehouse() {
        return WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
    }

    public String getApp_version() {
        return "1.1.0";
    }

    public String getClient() {
        return client;
    }

    public String getMars_cid() {
        return PushUtils.getMid(BaseApplication.getAppContext());
    }


}
