/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboHandler, which no registry serves:
 * the response handler type the app names. Weibo sharing is not rebuilt.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    /** Gets the Weibo client's answer to a share request. */
    interface Response {
        void onResponse(BaseResponse response);
    }
}
