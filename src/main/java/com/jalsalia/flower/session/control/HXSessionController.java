/*
 * Extends the SDK session controller with the app's phone-account steps: requesting and checking
 * verification codes, checking whether a phone is registered, registering, binding a phone,
 * fetching the bound number, and logging out with token revocation. Most methods cast
 * getSessionManager() to HXSessionManager, so a manager of any other type makes them throw
 * ClassCastException. Registration success and logout are announced through local broadcasts, so
 * other modules can react without being called directly.
 */
package com.jalsalia.flower.session.control;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.control.AppDataManager;
import com.jalsalia.flower.session.manager.HXSessionManager;
import com.jalsalia.flower.session.model.request.AccountCheckParam;
import com.jalsalia.flower.session.model.request.BindPhoneParam;
import com.jalsalia.flower.session.model.request.RevokeTokenParam;
import com.jalsalia.flower.session.model.request.ValidateCodeCheckParam;
import com.jalsalia.flower.session.model.request.VerifyCodeParam;

/**
 * 鲜花登录，登出处理入口。
 */

public class HXSessionController extends SessionController {

    @Override
    public void startWeiXinLogin(Context context) {
        // The statistics event fires as soon as the SDK call returns, not from any login-result
        // callback.
        super.startWeiXinLogin(context);
        CpEvent.trig(Cp.event.UNION_LOGIN_EVENT);
    }

    @Override
    public void startWeiBoLogin(Context context) {
        super.startWeiBoLogin(context);
        CpEvent.trig(Cp.event.UNION_LOGIN_EVENT);
    }

    /**
     * Pure delegation: the manager sends the GET, and the outcome reaches callback unchanged.
     */
    public void requestVerfyCode(VerifyCodeParam param, final VipAPICallback callback) {
        ((HXSessionManager) getSessionManager()).requestVerfyCode(param, callback);
    }

    /**
     * The public name differs from the manager method it calls, checkAccount, which answers with
     * an AccountCheckResult.
     */
    public void isPhoneRegistered(AccountCheckParam param, final VipAPICallback callback) {
        ((HXSessionManager) getSessionManager()).checkAccount(param, callback);
    }

    public void checkVerfyCode(ValidateCodeCheckParam param, final VipAPICallback callback) {
        ((HXSessionManager) getSessionManager()).checkValidateCode(param, callback);
    }

    public void register(RegistParam param, final VipAPICallback callback) {
        // Wraps the caller's callback so that a successful registration also sends
        // SESSION_REGISTER_SUCCESS. The broadcast goes out after the caller's onSuccess has run,
        // and failures pass through with no broadcast.
        getSessionManager().register(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess(obj);
                // 注册成功发送广播，不同模块间相互接收这个广播
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_REGISTER_SUCCESS);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                callback.onFailed(error);
            }
        });
    }

    public void bindPhone(String mobile, String verifyCodeToken, String verifyCode, final VipAPICallback callback) {
        BindPhoneParam bindParam = new BindPhoneParam();
        // The token and secret are copied only when they are non-empty; otherwise the param keeps
        // its own field values.
        if (!TextUtils.isEmpty(Session.getUserEntity().getUserToken())) {
            bindParam.userToken = Session.getUserEntity().getUserToken();
        }
        if (!TextUtils.isEmpty(Session.getUserEntity().getUserSecret())) {
            bindParam.userSecret = Session.getUserEntity().getUserSecret();
        }
        // The arguments map to differently named fields: mobile becomes verifyInfo, verifyCode
        // becomes verify, and verifyCodeToken becomes bindMobileToken.
        bindParam.verifyInfo = mobile;
        bindParam.verify = verifyCode;
        bindParam.bindMobileToken = verifyCodeToken;
        ((HXSessionManager) getSessionManager()).bindPhone(bindParam, callback);
    }

    @Override
    public void logout() {
        // Does nothing when no one is logged in, so a repeated logout sends no revoke request and
        // no broadcast.
        if (isLogin()) {
            RevokeTokenParam param = new RevokeTokenParam();
            // The token is read here, before UserEntityKeeper.clear() runs further down.
            param.token = Session.getUserEntity().userToken;
            ((HXSessionManager) getSessionManager()).revokeToken(param, null);
            // The revoke request was sent with a null callback, so its result is not awaited.
            // Local user data is cleared straight away whatever the server answers.
            UserEntityKeeper.clear();
            AppDataManager.getinstance().mUser = null;
            mSessionCallback = null;

            // Broadcast last, after the stored user, AppDataManager's cached user and the pending
            // session callback are all cleared.
            LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGOUT);
        }
    }

    public void getNumber(VipBaseSecretParam param, final VipAPICallback callback) {
        // Overwrites any userToken already on param with the current session user's token.
        param.userToken = Session.getUserEntity().userToken;
        ((HXSessionManager) getSessionManager()).getNumber(param, callback);
    }

}
