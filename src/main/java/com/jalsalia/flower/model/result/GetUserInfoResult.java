/*
 * Binds BaseResult to a single User entity as its payload type.
 */
package com.jalsalia.flower.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.flower.model.entity.User;

public class GetUserInfoResult extends BaseResult<User> {
}
