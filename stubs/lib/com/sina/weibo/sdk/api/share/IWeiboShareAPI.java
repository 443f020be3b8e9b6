/*
 * Stand-in for the Weibo SDK's share API (com.sina.weibo.sdk.api.share.IWeiboShareAPI), which no
 * registry serves: only the members the app calls. Weibo sharing is not rebuilt; nothing sends.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {

    /** Whether the Weibo client is on the device. */
    boolean isWeiboAppInstalled();

    /** Hands the Weibo client's answer in the intent to the response handler. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);
}
