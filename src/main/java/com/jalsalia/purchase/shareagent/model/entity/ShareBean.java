package com.jalsalia.purchase.shareagent.model.entity;

/**
 * 一个渠道的分享内容: what the share server made of a scene for one share type, with the ticket the
 * result is reported against. localImage is the picture file the share sends, set on the device.
 */
public class ShareBean {
	public String sceneSession;
	public String shareType;
	public String ticket;
	public String title;
	public String content;
	public String shareURL;
	public String imageURL;
	/** 本地分享图路径 */
	public transient String localImage;
}
