package com.synerel.sdk.session.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.manager.SessionManager;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.request.GetRegistVerifyCodeParam;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.ResetPasswordParam;
import com.synerel.sdk.session.otherplatform.weixin.WXAuth;

/**
 * The session module's logic: sign in with an account and password, register, reset the password,
 * sign out, and sign in through another platform. The signed-in user is kept by UserEntityKeeper
 * and each change is announced with a local broadcast (SessionActionConstants). The app may
 * install its own subclass with SessionCreator.setSessionController.
 */
public class SessionController {

    /** the caller of startNormalLogin waiting for the login screen's outcome */
    protected SessionCallback mSessionCallback;

    public SessionManager getSessionManager() {
        return SessionCreator.getSessionManager();
    }

    public boolean isLogin() {
        return Session.isLogin();
    }

    /**
     * Signed in already: the callback is told at once. Otherwise the login screen opens and the
     * callback is told when it closes.
     */
    public void startNormalLogin(Context context, SessionCallback callback) {
        if (isLogin()) {
            if (callback != null) {
                callback.callback(Session.getUserEntity());
            }
            return;
        }
        mSessionCallback = callback;
        SessionCreator.getSessionFlow().enterNormalLogin(context);
    }

    /** The login screen closed: the waiting caller learns who is signed in now (maybe nobody). */
    public void onLoginScreenClosed() {
        SessionCallback callback = mSessionCallback;
        mSessionCallback = null;
        if (callback != null) {
            callback.callback(Session.getUserEntity());
        }
    }

    /** Signs in; the password is sent as its MD5. onSuccess gets the kept UserEntity. */
    public void login(String userName, String password, final VipAPICallback callback) {
        LoginParam param = new LoginParam();
        param.userName = userName;
        param.password = Md5Util.makeMd5Sum(password.getBytes());
        getSessionManager().login(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                UserEntity user = (UserEntity) data;
                user.setType(UserEntity.TYPE_NORMAL);
                user.setAuto(true);
                onLoginSuccess(user);
                callback.onSuccess(user);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /** Keeps the signed-in user and announces it (SESSION_LOGIN_SUCCESS). */
    public void onLoginSuccess(UserEntity user) {
        user.setSaveTime(System.currentTimeMillis());
        UserEntityKeeper.writeAccessToken(user);
        LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
    }

    /** A register verify code sent to the mobile; onSuccess gets its VerifyCodeToken. */
    public void requestRegisterVerifyCode(String mobile, VipAPICallback callback) {
        GetRegistVerifyCodeParam param = new GetRegistVerifyCodeParam();
        param.mobile = mobile;
        getSessionManager().getRegistVerifyCode(param, callback);
    }

    /** Registers; onSuccess gets the new user's UserEntity, then SESSION_REGISTER_SUCCESS is sent. */
    public void register(RegistParam param, final VipAPICallback callback) {
        getSessionManager().register(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * Sets a new password with a forget-password verify code; the server finds the account from
     * the code's ssid. md5Password is the new password's MD5.
     */
    public void resetPassWord(String code, String ssid, String md5Password, VipAPICallback callback) {
        ResetPasswordParam param = new ResetPasswordParam();
        param.code = code;
        param.ssid = ssid;
        param.password = md5Password;
        getSessionManager().resetPassWord(param, callback);
    }

    /** Signs out: the server revokes the token, the kept user is cleared, SESSION_LOGOUT is sent. */
    public void logout() {
        if (isLogin()) {
            VipBaseSecretParam param = new VipBaseSecretParam();
            param.userToken = Session.getUserEntity().getUserToken();
            param.userSecret = Session.getUserEntity().getUserSecret();
            getSessionManager().logout(param, null);
            UserEntityKeeper.clear();
            mSessionCallback = null;
            LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGOUT);
        }
    }

    /** WeChat sign-in: asks the WeChat client for the user's authorisation. */
    public void startWeiXinLogin(Context context) {
        if (!WXAuth.isWXAppInstalled(context)) {
            ToastUtils.showToast(R.string.session_weixin_notinstall_toast);
        } else if (!WXAuth.login(context)) {
            ToastUtils.showToast(R.string.session_weixin_login_fail_toast);
        }
    }

    /** Weibo sign-in is not available in this build: the user is told so. */
    public void startWeiBoLogin(Context context) {
        ToastUtils.showToast(R.string.session_weibo_notinstall_toast);
    }
}
