package com.jalsalia.purchase.shareagent;

/**
 * 分享模块配置: the app ids the share channels are registered under.
 */
public class ShareConfig {

	/** 微信开放平台的应用id */
	public static String WX_APP_ID = "wx5f8e2d7c1a3b9e40";
}
