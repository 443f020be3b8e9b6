package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;
import android.content.Intent;

import com.synerel.sdk.base.utils.VSLog;
import com.tencent.tauth.Tencent;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.utils.Constants;

/**
 * QQ好友 (4) / QQ空间 (8) 分享. No share request is sent to QQ: without a QQ client the share
 * answers "not installed"; with one, the channel is "not open".
 */
public class ShareQQImpl extends AbsShareImpl {

	private final Tencent mTencent;

	public ShareQQImpl(Tencent tencent, int app, ShareBean shareBean) {
		super(app, shareBean);
		mTencent = tencent;
	}

	@Override
	public void share(IShareListener listener, Activity activity) {
		if (mTencent == null || !mTencent.isSupportSSOLogin(activity)) {
			callBack(listener, Constants.STATUS_NOT_INSTALLED, "未安装QQ");
			return;
		}
		callBack(listener, Constants.STATUS_NOT_OPEN, mApp == Constants.APP_QZONE ? "暂未开通QQ空间分享" : "暂未开通QQ分享");
	}

	/** QQ 分享页返回的结果: none is pending, since no request went to QQ. */
	public void handleResultData(Intent data) {
		VSLog.debug("ShareQQImpl.handleResultData: no QQ share pending");
	}
}
