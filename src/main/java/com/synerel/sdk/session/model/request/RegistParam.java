package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Registration: the user name (the mobile), the password's MD5 (hex), and the register verify code
 * with the ssid it was sent under.
 */
public class RegistParam extends BaseParam {

    public String userName;
    public String password;
    public String ssid;
    public String code;
}
