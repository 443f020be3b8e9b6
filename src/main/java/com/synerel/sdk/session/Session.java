package com.synerel.sdk.session;

import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * The session module's entry: who is signed in.
 */
public class Session {

    public static boolean isLogin() {
        return !StringUtils.isEmpty(getUserEntity().getUserToken());
    }

    /** The signed-in user, or an empty one (no token) when nobody is. */
    public static UserEntity getUserEntity() {
        return UserEntityKeeper.readAccessToken();
    }
}
