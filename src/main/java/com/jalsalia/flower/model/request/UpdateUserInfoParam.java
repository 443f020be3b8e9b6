/*
 * Request parameters for updating a user's details. The fields match User's except userId,
 * nickName and avatar, and all are strings on the secret-param base.
 */
package com.jalsalia.flower.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 使用签名加密接口
 */
public class UpdateUserInfoParam extends VipBaseSecretParam{
	
	public String birthday;
	
	public String gender;

	public String telephone;//home phone
	
	public String countryId;//国家
	
	public String provinceId;//省
	
	public String cityId;//城市
	
	public String address;
	
	public String postCode;
	
	public String mobile;
	
	public String email;
	
	public String areaCode;
}
