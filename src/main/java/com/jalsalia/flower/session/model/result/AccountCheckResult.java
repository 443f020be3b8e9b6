/*
 * Result type for an account check, with its payload left as a plain Object.
 */
package com.jalsalia.flower.session.model.result;

import com.synerel.sdk.api.BaseResult;

public class AccountCheckResult extends BaseResult<Object> {
}
