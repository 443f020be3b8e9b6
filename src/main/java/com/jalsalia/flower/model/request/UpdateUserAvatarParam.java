/*
 * Request parameters for an avatar update, with width and height sent as strings.
 */
package com.jalsalia.flower.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class UpdateUserAvatarParam extends VipBaseSecretParam{

	// 头像需要传递width，height
	public String width;

	public String height;

}
