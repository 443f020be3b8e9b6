package com.synerel.sdk.cordova.webview.jsmodel;

/**
 * 页面可读的应用信息: the app's name, version and warehouse, which pages in CordovaWebView read
 * through window.appInfo.getAppInfo() (a JSON object).
 */
public class JsAppInfo {

    private String app_name;
    private String app_version;
    private String warehouse;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }
}
