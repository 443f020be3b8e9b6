/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.sdk), which no registry serves: WeChat share is
 * not rebuilt. Only the members the app calls: the message a share sends.
 */
package com.tencent.mm.sdk.modelmsg;

/** A message shared to WeChat: its title, description, thumbnail and object (e.g. a web page). */
public class WXMediaMessage {

    /** What the message carries. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    /** the thumbnail, a JPEG of at most 32 KB */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
