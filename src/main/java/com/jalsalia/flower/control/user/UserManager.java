/*
 * Sends the raw profile requests for UserController: a GET for user info parsed as
 * GetUserInfoResult, and a POST for profile updates parsed as UpdateUserInfoResult. Each request
 * wraps the caller's callback so that onSuccess and onFailed pass through protected hooks that
 * also receive the original param. By default those hooks forward unchanged.
 */
package com.jalsalia.flower.control.user;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.flower.common.ApiConfig;
import com.jalsalia.flower.model.request.GetUserInfoParam;
import com.jalsalia.flower.model.request.UpdateUserInfoParam;
import com.jalsalia.flower.model.result.GetUserInfoResult;
import com.jalsalia.flower.model.result.UpdateUserInfoResult;

public class UserManager{
	
	
	/**
	 * Other callback events are not overridden, so they take the base VipAPICallback behaviour
	 * rather than being forwarded to callBack.
	 */
	public void requestUserInfo(final GetUserInfoParam param, final VipAPICallback callBack) {
		
		AQueryCallbackUtil.get(ApiConfig.API_GET_USERINFO, param, GetUserInfoResult.class,  new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				onRequestUserInfoSuccess(param, callBack, data);
			}
			
			@Override
	        public void onFailed(VipAPIStatus status) {
				onRequestUserInfoFailed(param, callBack, status);
			}
		});
	}

	
	/**
	 * The hook receives the param so that an override can relate the result to the request that
	 * was sent; by default it only forwards.
	 */
	protected void onRequestUserInfoSuccess(final GetUserInfoParam param, final VipAPICallback apiCallBack, Object data) {
		
		apiCallBack.onSuccess(data);
	}
	
	protected void onRequestUserInfoFailed(final GetUserInfoParam param, final VipAPICallback apiCallBack, VipAPIStatus status) {

		apiCallBack.onFailed(status);
	}

	/**
	 * Uses the same wrapping as the info request, but sends the request as a POST.
	 */
	public void requestUpdateUserInfo(final UpdateUserInfoParam param, final VipAPICallback callBack) {

		AQueryCallbackUtil.post(ApiConfig.API_UPDATE_USERINFO, param, UpdateUserInfoResult.class,  new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				onRequestUpdateUserInfoSuccess(param, callBack, data);
			}
			
			@Override
	        public void onFailed(VipAPIStatus status) {
				onRequestUpdateUserInfoFailed(param, callBack, status);
			}
		});
	}
	
	protected void onRequestUpdateUserInfoSuccess(final UpdateUserInfoParam param, final VipAPICallback apiCallBack, Object data) {

		apiCallBack.onSuccess(data);
	}
	
	protected void onRequestUpdateUserInfoFailed(final UpdateUserInfoParam param, final VipAPICallback apiCallBack, VipAPIStatus status) {

		apiCallBack.onFailed(status);
	}
}
