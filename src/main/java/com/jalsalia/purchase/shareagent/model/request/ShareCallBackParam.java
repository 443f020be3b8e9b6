package com.jalsalia.purchase.shareagent.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 分享结果上报参数: the scene, the share type, the result's description, the ticket of the shared
 * content and the result code.
 */
public class ShareCallBackParam extends BaseParam {
	public String sceneSession;
	public String shareType;
	public String shareContent;
	public String ticket;
	public int status;

	public ShareCallBackParam(String sceneSession, String shareType, String shareContent, String ticket, int status) {
		this.sceneSession = sceneSession;
		this.shareType = shareType;
		this.shareContent = shareContent;
		this.ticket = ticket;
		this.status = status;
	}
}
