package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Sign-in with an account: the user name and the password's MD5 (hex).
 */
public class LoginParam extends BaseParam {

    public String userName;
    public String password;
}
