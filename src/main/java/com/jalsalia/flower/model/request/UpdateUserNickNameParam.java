/*
 * Request parameters carrying only a nickname, on the SDK's secret-param base.
 */
package com.jalsalia.flower.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class UpdateUserNickNameParam extends VipBaseSecretParam{

	/**
	 * 用户昵称
	 */
	public String nickname;
	
}
