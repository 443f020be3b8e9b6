package com.synerel.sdk.session.control.callback;

import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * Told when a sign-in started by Session.startNormalLogin ends: with the signed-in user, or with
 * the empty user when the login screen was left without signing in.
 */
public interface SessionCallback {

    void callback(UserEntity userEntity);
}
