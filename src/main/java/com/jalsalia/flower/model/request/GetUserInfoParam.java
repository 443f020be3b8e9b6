/*
 * Request parameters naming one user by a String id, on the secret-param base.
 */
package com.jalsalia.flower.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetUserInfoParam extends VipBaseSecretParam{

	public String userId;
}
