package com.jalsalia.flower.session.model.request;

import com.synerel.sdk.session.model.request.RegistParam;

/**
 * The register request as the app's set-password page fills it: the mobile as the user name, the
 * password's MD5 (hex), and the verify code with the ssid it was sent under.
 */
public class HXRegistParam extends RegistParam {

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
