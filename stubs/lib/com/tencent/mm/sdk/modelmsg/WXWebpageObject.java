/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk), which no registry serves: WeChat share is
 * not rebuilt. Only the members the app calls: a web page link in a shared message.
 */
package com.tencent.mm.sdk.modelmsg;

/** A web page a shared message links to. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
