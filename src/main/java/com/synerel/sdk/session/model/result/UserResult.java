package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * The signed-in user the server answers to login and register.
 */
public class UserResult extends BaseResult<UserEntity> {
}
