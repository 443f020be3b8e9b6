/*
 * Parameters for requesting a verification code. The type and target are public fields, and the
 * secret base class supplies the user token and secret fields.
 */
package com.jalsalia.flower.session.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class VerifyCodeParam extends VipBaseSecretParam {
    /**
     * 验证类型，取值见 VerifyCodeConstants
     */
    public String verificationType;
    /**
     * 手机号或邮箱
     */
    public String mobile;
}
