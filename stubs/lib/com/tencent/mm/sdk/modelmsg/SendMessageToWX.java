/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk), which no registry serves: WeChat share is
 * not rebuilt. Only the members the app calls: the share request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** WeChat share: the request sending a message to a friend or to moments. */
public class SendMessageToWX {

    public static class Req extends BaseReq {
        /** to a chat */
        public static final int WXSceneSession = 0;
        /** to moments */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
