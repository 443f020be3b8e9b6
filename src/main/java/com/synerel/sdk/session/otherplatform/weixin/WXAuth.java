package com.synerel.sdk.session.otherplatform.weixin;

import android.content.Context;

import com.synerel.sdk.custom.SessionSupport;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in through the WeChat OpenSDK: asks the WeChat client to authorise the app; the
 * answer comes back to the app's WeChat callback screen. The app's WeChat id comes from
 * SessionSupport.
 */
public class WXAuth {

    public static final String SCOPE = "snsapi_userinfo";
    public static final String STATE = "session_login";

    private static IWXAPI api(Context context) {
        return WXAPIFactory.createWXAPI(context, SessionSupport.getWXAppId(), true);
    }

    public static boolean isWXAppInstalled(Context context) {
        return api(context).isWXAppInstalled();
    }

    /** Sends the authorisation request; false when WeChat is missing or refused it. */
    public static boolean login(Context context) {
        IWXAPI api = api(context);
        if (!api.isWXAppInstalled()) {
            return false;
        }
        api.registerApp(SessionSupport.getWXAppId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        req.state = STATE;
        return api.sendReq(req);
    }
}
