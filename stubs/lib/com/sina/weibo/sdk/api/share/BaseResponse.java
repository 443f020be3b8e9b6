/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse, which no registry serves:
 * the answer of the Weibo client to a share (its code and message). Weibo sharing is not rebuilt.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;

    public String errMsg;
}
