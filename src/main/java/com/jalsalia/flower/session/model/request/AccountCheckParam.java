/*
 * Request parameters for the account check, where userName carries the phone number alongside the
 * inherited base fields.
 */
package com.jalsalia.flower.session.model.request;

import com.synerel.sdk.api.BaseParam;

public class AccountCheckParam extends BaseParam {

	/**
	 * 要检验的手机号
	 */
	public String userName;

}
