/*
 * Binds BaseResult to a single UserPersonal entity as its payload type.
 */
package com.jalsalia.flower.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.flower.model.entity.UserPersonal;

public class GetUserPersonalInfoResult extends BaseResult<UserPersonal> {
}
