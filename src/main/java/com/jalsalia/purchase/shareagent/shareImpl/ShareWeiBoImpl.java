package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.utils.Constants;

/**
 * 新浪微博分享 (16). No share request is sent to Weibo: without a Weibo client the share answers
 * "not installed"; with one, the channel is "not open".
 */
public class ShareWeiBoImpl extends AbsShareImpl {

	private final IWeiboShareAPI mWeiboShareAPI;

	public ShareWeiBoImpl(IWeiboShareAPI weiboShareAPI, int app, ShareBean shareBean) {
		super(app, shareBean);
		mWeiboShareAPI = weiboShareAPI;
	}

	@Override
	public void share(IShareListener listener, Activity activity) {
		if (mWeiboShareAPI == null || !mWeiboShareAPI.isWeiboAppInstalled()) {
			callBack(listener, Constants.STATUS_NOT_INSTALLED, "未安装微博");
			return;
		}
		callBack(listener, Constants.STATUS_NOT_OPEN, "暂未开通微博分享");
	}
}
