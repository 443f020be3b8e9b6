package com.synerel.sdk.session;

import android.content.Context;

import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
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

    /**
     * Runs the callback with the signed-in user: at once when someone is signed in, else after the
     * login screen closes (with the empty user when it closed without a sign-in).
     */
    public static void startNormalLogin(Context context, SessionCallback callback) {
        SessionCreator.getSessionController().startNormalLogin(context, callback);
    }
}
