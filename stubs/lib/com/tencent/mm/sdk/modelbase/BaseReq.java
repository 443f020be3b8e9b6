/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk), which no registry serves: WeChat sign-in
 * and share are not rebuilt. Only the members the app calls.
 */
package com.tencent.mm.sdk.modelbase;

/** A request to the WeChat client. */
public abstract class BaseReq {

    public String transaction;
}
