package com.synerel.sdk.session.model.entity;

import java.io.Serializable;

/**
 * The signed-in user: the token and secret the server issued at sign-in, and how the user signed
 * in. Logged out, the token is empty.
 */
public class UserEntity implements Serializable {

    /** signed in with an account and password */
    public static final int TYPE_NORMAL = 1000;
    /** signed in by registering */
    public static final int TYPE_REGISTER = 2000;

    public String userId;
    public String userName;
    public String userToken;
    public String userSecret;
    /** how the user signed in (account, register, other platform) */
    public int type;
    /** sign in again by itself at the next start */
    public boolean auto;
    public long saveTime;

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }
}
