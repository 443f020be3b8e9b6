/*
 * Carries one share from the caller to the panel. The scene id and appMask are fixed at
 * construction, and the caller sets the params, local link, local picture and listener. Later
 * steps set the content param, report param, chosen bean and channel implementation. It only holds
 * values, and no getter checks that its setter ran, so any unset field reads as null.
 */
package com.jalsalia.purchase.shareagent.model.entity;

import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;
import com.jalsalia.purchase.shareagent.shareImpl.AbsShareImpl;

/**
 * 一次分享请求: the scene and the channels (appMask bits) offered, the caller's params, local
 * picture and page link, its listener, and, once a channel is chosen, the content and the channel's
 * share implementation.
 */
public class ShareRequest {
	private final String mSenceId;
	/**
	 * A bitwise OR of Constants.APP_* bits, and the panel shows each channel whose bit is set. For
	 * example, 1|2 = 3 offers both WeChat channels.
	 */
	private final int mAppMask;
	private String mParams;
	private String mLocalShareUrl;
	/**
	 * Path of a picture file on the device. The panel uses it only when the file exists, and
	 * otherwise downloads the content's image.
	 */
	private String mLocalImg;
	private IShareListener mCallBack;
	private ShareCallBackParam mCallBackParam;
	private SceneContentParam mContentParam;
	private AbsShareImpl mImpl;
	private ShareBean mBean;

	public ShareRequest(String senceId, int appMask) {
		mSenceId = senceId;
		mAppMask = appMask;
	}

	public String getSenceId() {
		return mSenceId;
	}

	public int getAppMask() {
		return mAppMask;
	}

	public String getParams() {
		return mParams;
	}

	public void setParams(String params) {
		mParams = params;
	}

	public String getLocalShareUrl() {
		return mLocalShareUrl;
	}

	public void setLocalShareUrl(String localShareUrl) {
		mLocalShareUrl = localShareUrl;
	}

	public String getLocalImg() {
		return mLocalImg;
	}

	public void setLocalImg(String localImg) {
		mLocalImg = localImg;
	}

	public IShareListener getCallBack() {
		return mCallBack;
	}

	public void setCallBack(IShareListener callBack) {
		mCallBack = callBack;
	}

	public ShareCallBackParam getCallBackParam() {
		return mCallBackParam;
	}

	public void setCallBackParam(ShareCallBackParam callBackParam) {
		mCallBackParam = callBackParam;
	}

	public SceneContentParam getContentParam() {
		return mContentParam;
	}

	public void setContentParam(SceneContentParam contentParam) {
		mContentParam = contentParam;
	}

	public AbsShareImpl getImpl() {
		return mImpl;
	}

	public void setImpl(AbsShareImpl impl) {
		mImpl = impl;
	}

	public ShareBean getBean() {
		return mBean;
	}

	public void setBean(ShareBean bean) {
		mBean = bean;
	}
}
