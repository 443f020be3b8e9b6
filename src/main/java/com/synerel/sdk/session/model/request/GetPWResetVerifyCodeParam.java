package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Asks for a reset-password verify code sent to the account's mobile.
 */
public class GetPWResetVerifyCodeParam extends BaseParam {

    public String mobile;
}
