/*
 * Parameters for binding a phone to a logged-in user. The secret base class holds the userToken
 * and userSecret that HXSessionController.bindPhone fills from the session.
 */
package com.jalsalia.flower.session.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class BindPhoneParam extends VipBaseSecretParam {

    /**
     * 手机号
     */
    public String verifyInfo;
    /**
     * 验证码
     */
    public String verify;
    /**
     * 绑定帐号是验账号码的凭证
     */
    public String bindMobileToken;

}
