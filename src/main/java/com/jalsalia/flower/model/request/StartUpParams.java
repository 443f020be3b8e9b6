/*
 * Start-up request parameters with fixed default app name, app version and network, and an empty
 * cpsId.
 */
package com.jalsalia.flower.model.request;

import com.synerel.sdk.api.BaseParam;

public class StartUpParams extends BaseParam {

    public String appName = "shan_android";
    public String appVersion = "4.0";
    public String net = "WIFI";
    public String cpsId = "";

}
