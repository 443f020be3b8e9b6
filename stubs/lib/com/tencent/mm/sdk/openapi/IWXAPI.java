/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk), which no registry serves: WeChat sign-in
 * and share are not rebuilt. Only the members the app calls; the API reports WeChat as not
 * installed and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's handle on the WeChat client. */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Whether the installed WeChat client takes the app's requests (share). */
    boolean isWXAppSupportAPI();

    /** Sends a request to the WeChat client; false when it cannot be sent. */
    boolean sendReq(BaseReq req);
}
