package com.synerel.sdk.session.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.session.model.request.GetPWResetVerifyCodeParam;
import com.synerel.sdk.session.model.request.GetRegistVerifyCodeParam;
import com.synerel.sdk.session.model.request.LoginParam;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.ResetPasswordParam;
import com.synerel.sdk.session.model.result.GetPWResetVerifyCodeResult;
import com.synerel.sdk.session.model.result.GetRegistVerifyCodeResult;
import com.synerel.sdk.session.model.result.UserResult;

/**
 * The session module's network calls. The app may install its own subclass with
 * SessionCreator.setSessionManager.
 */
public class SessionManager {

    /** onSuccess gets the UserEntity with the token and secret the server issued. */
    public void login(LoginParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_LOGIN, param, UserResult.class, callback);
    }

    /** onSuccess gets the new user's UserEntity. */
    public void register(RegistParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_REGISTER, param, UserResult.class, callback);
    }

    /** onSuccess gets the VerifyCodeToken of the code sent to the mobile. */
    public void getRegistVerifyCode(GetRegistVerifyCodeParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_SESSION_REGISTER_VERIFICATION_CODE, param, GetRegistVerifyCodeResult.class, callback);
    }

    /** onSuccess gets the VerifyCodeToken of the code sent to the account's mobile. */
    public void getPWResetVerifyCode(GetPWResetVerifyCodeParam param, VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_SESSION_PASSWORD_GET_RESET_VERIFICATION_CODE, param, GetPWResetVerifyCodeResult.class, callback);
    }

    public void resetPassWord(ResetPasswordParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_PASSWORD_RESET, param, BaseResult.class, callback);
    }

    /** Revokes the signed-in user's token; callback may be null. */
    public void logout(VipBaseSecretParam param, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_SESSION_LOGOUT, param, BaseResult.class, callback);
    }
}
