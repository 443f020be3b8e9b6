package com.jalsalia.purchase.shareagent.Listener;

/**
 * Receives the outcome of one share request. The status codes are listed on onShareCB.
 */
public interface IShareListener {
	/**
	 * 
	 * @param status    0成功；3尚未开通；4(非vip会员)没安装该客户端；
	 *                1表示失败；6其它出错；7分享图下载失败
	 * @param content 分享结果描述或出错描述
	 */
	public void onShareCB(int status, String content);
}
