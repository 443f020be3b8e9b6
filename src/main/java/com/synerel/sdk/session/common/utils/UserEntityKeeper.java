/*
 * Keeps the signed-in user as JSON in a private preferences file and caches it in a static field.
 * All three methods are synchronized on the class, so the cache and the file change together. The
 * file is read at most once per process while the cache is set, and clear puts an empty user in
 * the cache rather than null, so readAccessToken never returns null.
 */
package com.synerel.sdk.session.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * Keeps the signed-in user across starts, in the session module's settings file.
 */
public class UserEntityKeeper {

    private static final String PREFS_NAME = "sdk_session";
    private static final String KEY_USER = "user_entity";

    private static UserEntity sCached;

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void writeAccessToken(UserEntity entity) {
        sCached = entity;
        // commit writes before returning, so the user is on disk by the time the method ends.
        prefs().edit().putString(KEY_USER, JsonUtils.parseObj2Json(entity)).commit();
    }

    /** The kept user; an empty one when nobody is signed in. */
    public static synchronized UserEntity readAccessToken() {
        if (sCached == null) {
            // When nothing is kept or parsing gives null, an empty user with no token stands in,
            // which Session.isLogin reads as signed out.
            UserEntity kept = JsonUtils.parseJson2Obj(prefs().getString(KEY_USER, null), UserEntity.class);
            sCached = kept == null ? new UserEntity() : kept;
        }
        return sCached;
    }

    public static synchronized void clear() {
        sCached = new UserEntity();
        prefs().edit().remove(KEY_USER).commit();
    }
}
