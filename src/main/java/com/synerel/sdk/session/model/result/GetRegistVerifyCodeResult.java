package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.session.model.entity.VerifyCodeToken;

/**
 * The ssid of a register verify code.
 */
public class GetRegistVerifyCodeResult extends BaseResult<VerifyCodeToken> {
}
