package com.jalsalia.purchase.shareagent.shareImpl;

import android.app.Activity;

import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;

/**
 * 分享切面: sends one ShareBean to one channel (app is the channel's appMask bit). A result known at
 * once (client missing, request refused) goes to the listener; a channel's later answer comes back
 * through the share controller.
 */
public abstract class AbsShareImpl {

	protected final int mApp;
	protected final ShareBean mShareBean;

	protected AbsShareImpl(int app, ShareBean shareBean) {
		mApp = app;
		mShareBean = shareBean;
	}

	public abstract void share(IShareListener listener, Activity activity);

	protected static void callBack(IShareListener listener, int status, String msg) {
		if (listener != null) {
			listener.onShareCB(status, msg);
		}
	}
}
