/*
 * Result type whose payload is a VerifyCode entity, built on the SDK's BaseResult.
 */
package com.jalsalia.flower.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.flower.session.model.entity.VerifyCode;

public class VerifyCodeResult extends BaseResult<VerifyCode> {
}
