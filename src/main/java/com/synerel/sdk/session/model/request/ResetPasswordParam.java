package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * A new password (its MD5, hex) set with a reset-password verify code and the ssid it was sent
 * under.
 */
public class ResetPasswordParam extends BaseParam {

    public String code;
    public String ssid;
    public String password;
}
