/*
 * Parameters for checking a verification code: its type, the phone or email, the ssid and the
 * code. The fields are package-private, so callers outside the package set them only through the
 * setters.
 */
package com.jalsalia.flower.session.model.request;

import com.synerel.sdk.api.BaseParam;

public class ValidateCodeCheckParam extends BaseParam {
    /**
     * 验证类型，取值见 VerifyCodeConstants
     */
    String verificationType;
    /**
     * 手机号或邮箱
     */
    String mobile;
    /**
     * 获取验证码请求时返回的值
     */
    String ssid;
    /**
     * 验证码
     */
    String verifyCode;

    public void setVerificationType(String type) {
        verificationType = type;
    }

    public void setMobile(String m) {
        mobile = m;
    }

    public void setSsid(String s) {
        ssid = s;
    }

    /**
     * The setter name differs from the field it writes: setCode fills verifyCode.
     */
    public void setCode(String code) {
        verifyCode = code;
    }
}
