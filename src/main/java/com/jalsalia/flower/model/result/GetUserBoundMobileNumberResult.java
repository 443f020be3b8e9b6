/*
 * Binds BaseResult to a single BoundMobileNumber entity as its payload type.
 */
package com.jalsalia.flower.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.flower.model.entity.BoundMobileNumber;

public class GetUserBoundMobileNumberResult extends BaseResult<BoundMobileNumber> {
}
