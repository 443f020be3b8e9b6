/*
 * Action strings of the session module's local broadcasts: SessionController sends the login,
 * register and logout ones, and LoginActivity listens for the login one.
 */
package com.synerel.sdk.session.control;

/**
 * Local broadcasts of the session module.
 */
public class SessionActionConstants {

    public static final String SESSION_LOGIN_SUCCESS = "com.synerel.sdk.session.LOGIN_SUCCESS";
    public static final String SESSION_REGISTER_SUCCESS = "com.synerel.sdk.session.REGISTER_SUCCESS";
    public static final String SESSION_OTHER_LOGIN_SUCCESS = "com.synerel.sdk.session.OTHER_LOGIN_SUCCESS";
    public static final String SESSION_LOGOUT = "com.synerel.sdk.session.LOGOUT";
}
