/*
 * Assembles user-related API requests, filling each parameter object with the session's user token
 * and secret before sending. Profile reads and updates go through the UserManager from
 * UserCreator, and their results pass through protected success and failure hooks that subclasses
 * can override. Personal info, nickname and bound mobile number requests go straight to
 * AQueryCallbackUtil. Avatar upload builds its own AQuery ajax call, adding the File to the
 * request map from ParametersUtils, and maps the AjaxStatus and BaseResult onto the VipAPICallback
 * methods.
 */
package com.jalsalia.flower.control.user;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.session.Session;
import com.jalsalia.flower.common.ApiConfig;
import com.jalsalia.flower.model.request.GetUserInfoParam;
import com.jalsalia.flower.model.request.GetUserPersonalInfoParam;
import com.jalsalia.flower.model.request.UpdateUserAvatarParam;
import com.jalsalia.flower.model.request.UpdateUserInfoParam;
import com.jalsalia.flower.model.request.UpdateUserNickNameParam;
import com.jalsalia.flower.model.result.GetUserBoundMobileNumberResult;
import com.jalsalia.flower.model.result.GetUserPersonalInfoResult;
import com.jalsalia.flower.model.result.UpdateUserInfoResult;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class UserController {

	/**
	 * Only onSuccess and onFailed are overridden, so just those two events are routed through the
	 * protected hooks. Other events take the base VipAPICallback behaviour.
	 */
	public void requestUserInfo(final Context context, final VipAPICallback callBack) {
		
		final GetUserInfoParam param = new GetUserInfoParam();
		// A session user entity must exist at this point, since both the token and the secret are
		// read from it.
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		
		
		UserCreator.getUserManager().requestUserInfo(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				onRequestUserInfoSuccess(context, param, callBack, data);
			}
			
			@Override
	        public void onFailed(VipAPIStatus status) {
				onRequestUserInfoFailed(context, param, callBack, status);
			}
		});
	}
	
	/**
	 * The default hook passes the data straight to the caller; the context and param are supplied
	 * so an override can use them.
	 */
	protected void onRequestUserInfoSuccess(final Context context, 
			final GetUserInfoParam param, final VipAPICallback callBack, Object data) {
		callBack.onSuccess(data);
	}
	
	protected void onRequestUserInfoFailed(final Context context, 
			final GetUserInfoParam param, final VipAPICallback callBack, VipAPIStatus status) {
		callBack.onFailed(status);
	}
	
	/**
	 * Each profile argument is copied as given into UpdateUserInfoParam, so null arguments stay
	 * null in the request, which UserManager sends as a POST.
	 */
	public void requestUpdateUserInfo(final Context context,
			 String address ,	
			 String areaCode ,	
			 String birthday ,	
			 String cityId ,	
			 String countryId ,	
			 String provinceId ,	
			 String gender ,	
			 String email ,	
			 String mobile ,	
			 String telephone ,	
			 String postCode ,		
			final VipAPICallback callBack) {

		final UpdateUserInfoParam param = new UpdateUserInfoParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		
		param.address =address ;	
		param.areaCode =areaCode ;	
		param.birthday =birthday ;	
		param.cityId =cityId ;	
		param.countryId =countryId ;	
		param.provinceId =provinceId ;	
		param.gender =gender ;	
		param.email =email ;	
		param.mobile =mobile ;	
		param.telephone =telephone ;	
		param.postCode =postCode ;		
		
		UserCreator.getUserManager().requestUpdateUserInfo(param, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				onRequestUpdateUserInfoSuccess(context, param, callBack, data);
			}
			
			@Override
	        public void onFailed(VipAPIStatus status) {
				onRequestUpdateUserInfoFailed(context, param, callBack, status);
			}
		});
	}
	protected void onRequestUpdateUserInfoSuccess(final Context context, 
			final UpdateUserInfoParam param, final VipAPICallback callBack, Object data) {
		callBack.onSuccess(data);
	}
	
	protected void onRequestUpdateUserInfoFailed(final Context context, 
			final UpdateUserInfoParam param, final VipAPICallback callBack, VipAPIStatus status) {
		callBack.onFailed(status);
	}

    /**
     * Requests personal info with a fixed width and height of 200. The caller's callback goes
     * directly to the SDK with no hooks in between.
     */
    public void requestUserPersonalInfo(final Context context, final VipAPICallback callback) {

        final GetUserPersonalInfoParam param = new GetUserPersonalInfoParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.width = 200L;
        param.height = 200L;

        AQueryCallbackUtil.get(ApiConfig.API_GET_USER_PERSONAL_INFO, param,
                GetUserPersonalInfoResult.class, callback);
    }

    /**
     * Posts the new nickname with the session credentials; the reply is parsed as
     * UpdateUserInfoResult and delivered straight to the callback.
     */
    public void requestUpdateUserNickName(final Context context, final String nickname,
            final VipAPICallback callback) {
        UpdateUserNickNameParam param = new UpdateUserNickNameParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.nickname = nickname;
        AQueryCallbackUtil.post(ApiConfig.API_UPDATE_USER_NICKNAME, param,
                UpdateUserInfoResult.class, callback);
    }

	/**
	 * Width and height are strings here, and the context is needed to build the AQuery instance
	 * that sends the file together with the parameters.
	 */
	public void requestUpdateUserAvatar(final Context context, final File avatar, final String width, final String height,final VipAPICallback vipAPICallback){
		UpdateUserAvatarParam param = new UpdateUserAvatarParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.width = width;
		param.height = height;
        AQuery aq = new AQuery(context);
		ParametersUtils params = new ParametersUtils(param);
		// A TreeMap keeps the parameter names sorted; every entry of the ParametersUtils request
		// map is copied in so the file can sit beside them.
		Map<String, Object> parameters = new TreeMap<>();
		Iterator<?> iter = params.getReqMap().entrySet().iterator();
		while (iter.hasNext()) {
			// The iterator is untyped, so each entry is cast back to a String-keyed entry before
			// it is copied.
			Map.Entry<String, ?> entry = (Map.Entry<String, ?>) iter.next();
			String key = entry.getKey();
			Object val = entry.getValue();
			parameters.put(key, val);
		}
        // The file is put after the copy, so an "avatar" key coming from the request map would be
        // replaced by the file.
        parameters.put("avatar", avatar);
		aq.ajax(ApiConfig.API_UPDATE_USER_AVATAR, parameters, UpdateUserInfoResult.class,
				new VipAjaxCallback<UpdateUserInfoResult>(params.getHeaderMap()) {
					@Override
					public void callback(String url, UpdateUserInfoResult object, AjaxStatus status) {
						processDataResult(object, status, vipAPICallback);
					}
				});


	}

	/**
	 * Turns the raw AQuery outcome into callback calls. HTTP 200 with a result whose code
	 * ManagerConfig accepts gives onSuccess with result.data. HTTP 200 with no parsed result, or
	 * with a rejected code, goes to processFailedData. Any other HTTP code becomes onNetWorkError.
	 * For example, status 200 with a non-success result code rewrites the status to that code and
	 * message before onFailed fires.
	 */
	private static <T, R extends BaseResult<T>> void processDataResult(R result, AjaxStatus status,VipAPICallback callBack) {
		T data = null;
		boolean isSuccess = false;

		try {
			if (status.getCode() == 200) {
				if (result == null) {
					// A 200 reply that did not parse into the result class is marked as a
					// transform error, so the failure path reports it.
					status.code(AjaxStatus.TRANSFORM_ERROR);
				} else {
					ManagerConfig sConfig = new ManagerConfig();
					if (sConfig.isAPISuccessCode(result.code)) {
						isSuccess = true;
						data = result.data;
					} else {
						// The server's code and message overwrite the HTTP status, so the caller's
						// VipAPIStatus carries the API error instead of 200.
						status.code(result.code).message(result.msg);
					}
				}

				if (isSuccess) {
					callBack.onSuccess(data);
				} else {
					processFailedData(status, callBack);
				}
			} else {
				callBack.onNetWorkError(AQueryCallbackUtil.newVipApiInstance(status));
			}
		} catch (Throwable e) {
			throw new RuntimeException("VipAPICallback 's methods invoke error", e);
		}
	}

	/**
	 * customErrorMessage receives the same VipAPIStatus object first, ahead of onFailed.
	 */
	private static void processFailedData(AjaxStatus status, VipAPICallback callback) {
		VipAPIStatus apiStatus = AQueryCallbackUtil.newVipApiInstance(status);
		callback.customErrorMessage(apiStatus);
		callback.onFailed(apiStatus);
	}

    /**
     * Uses the plain VipBaseSecretParam, since only the session token and secret are sent; every
     * event goes straight to the caller's callback.
     */
    public void requestGetUserBoundMobileNumber(final Context context, final VipAPICallback callback) {

        VipBaseSecretParam param = new VipBaseSecretParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();

        AQueryCallbackUtil.get(ApiConfig.API_GET_USER_MOBILE_NUMBER, param,
                GetUserBoundMobileNumberResult.class, callback);
    }
}
