package com.jalsalia.purchase.shareagent.control.callback;

/**
 * 异步请求结果回调: the status of an asynchronous step of a share and its data (null on failure).
 */
public interface IRequestCallBack<T> {
	void onResponse(int status, T data);
}
