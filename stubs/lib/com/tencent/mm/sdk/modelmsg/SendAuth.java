/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk), which no registry serves: WeChat sign-in
 * is not rebuilt. Only the members the app calls.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** WeChat sign-in: the request asking the user to authorise the app. */
public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
