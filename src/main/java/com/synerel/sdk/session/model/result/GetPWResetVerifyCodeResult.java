package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.session.model.entity.VerifyCodeToken;

/**
 * The ssid of a reset-password verify code.
 */
public class GetPWResetVerifyCodeResult extends BaseResult<VerifyCodeToken> {
}
