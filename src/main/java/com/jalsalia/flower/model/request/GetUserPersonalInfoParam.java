/*
 * Request parameters giving width and height as long values, on the secret-param base.
 */
package com.jalsalia.flower.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetUserPersonalInfoParam extends VipBaseSecretParam {

    // 头像需要传width和height
    public long width;
    public long height;

}
