package com.jalsalia.purchase.shareagent.model.entity;

import java.util.HashMap;

/**
 * 分享场景: one scene of the share server (a page the app shares from), its tips for each result,
 * and the contents it already holds per share type ("all" for every type), if any.
 */
public class ShareSceneBean {
	public String sceneSession;
	public String successTips;
	public String failureTips;
	public String unsupportedChannelTips;
	public String uninstalledTips;
	public String shareContentGetFailedTips;
	public HashMap<String, ShareBean> shareBeans;

	public ShareBean getShareBean(String type) {
		return shareBeans == null ? null : shareBeans.get(type);
	}
}
