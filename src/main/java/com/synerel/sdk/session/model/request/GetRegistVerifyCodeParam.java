package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Asks for a register verify code sent to the mobile.
 */
public class GetRegistVerifyCodeParam extends BaseParam {

    public String mobile;
}
