package com.jalsalia.purchase.shareagent.utils;

/**
 * 分享模块常量: the channels (appMask bits and the share types the share server names them by) and
 * the share result codes (see IShareListener).
 */
public class Constants {

	/** 调试模式 */
	public static boolean DEBUG = false;

	/** 渠道: 微信好友, 微信朋友圈, QQ好友, QQ空间, 新浪微博 (appMask bits) */
	public static final int APP_WX_FRIEND = 1;
	public static final int APP_WX_TIMELINE = 2;
	public static final int APP_QQ = 4;
	public static final int APP_QZONE = 8;
	public static final int APP_WEIBO = 16;

	/** 结果: 成功, 失败, 尚未开通, 没安装客户端, 其它出错, 分享图下载失败, 没有分享场景 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_FAILED = 1;
	public static final int STATUS_NOT_OPEN = 3;
	public static final int STATUS_NOT_INSTALLED = 4;
	public static final int STATUS_OTHER = 6;
	public static final int STATUS_IMG_FAILED = 7;
	public static final int STATUS_NO_SCENE = 8;

	/**
	 * The share type the share server knows a channel by, or null for a value that is not a single
	 * channel.
	 */
	public static String shareType(int app) {
		switch (app) {
		case APP_WX_FRIEND:
			return "weixin";
		case APP_WX_TIMELINE:
			return "pyq";
		case APP_QQ:
			return "qq";
		case APP_QZONE:
			return "qzone";
		case APP_WEIBO:
			return "weibo";
		default:
			return null;
		}
	}
}
