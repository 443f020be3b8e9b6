package com.synerel.sdk.session.model.entity;

/**
 * The answer to a verify code request: the ssid the code was sent under, sent back with the code.
 */
public class VerifyCodeToken {

    public String ssid;
}
