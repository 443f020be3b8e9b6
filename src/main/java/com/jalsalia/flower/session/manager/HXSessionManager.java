/*
 * Sends the app's account requests to the session server. Each public method issues a single GET
 * or POST through AQueryCallbackUtil to one endpoint, names the result class for the response, and
 * hands the outcome to the caller's callback. Most URLs are built from one domain constant, but
 * the password-reset request uses the SDK's APIConfig URL instead. No state is kept beyond the URL
 * fields.
 */
package com.jalsalia.flower.session.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.pay.model.response.BaseResponse;
import com.synerel.sdk.session.manager.SessionManager;
import com.synerel.sdk.session.model.request.GetPWResetVerifyCodeParam;
import com.synerel.sdk.session.model.result.GetPWResetVerifyCodeResult;
import com.synerel.sdk.session.model.result.UserResult;
import com.jalsalia.flower.session.model.request.AccountCheckParam;
import com.jalsalia.flower.session.model.request.BindParam;
import com.jalsalia.flower.session.model.request.BindPhoneParam;
import com.jalsalia.flower.session.model.request.RevokeTokenParam;
import com.jalsalia.flower.session.model.request.ValidateCodeCheckParam;
import com.jalsalia.flower.session.model.request.VerifyCodeParam;
import com.jalsalia.flower.session.model.result.AccountCheckResult;
import com.jalsalia.flower.session.model.result.VerifyCodeResult;

public class HXSessionManager extends SessionManager {

    /**
     * Base of every URL field below. Changing it moves all of those endpoints together, but not
     * the password-reset URL taken from APIConfig.
     */
    private static final String SESSION_DOMAIN = "https://api.shop.example";

    private final String ACCOUNT_CHECK_URL = SESSION_DOMAIN + "/neptune/user/check_user_name/v1"; // 帐号检查
    private final String VERFY_CODE_URL = SESSION_DOMAIN + "/neptune/user/get_verification/v1";    // 获取验证码
    private final String VALIDATE_CODE_CHECK_URL = SESSION_DOMAIN + "/neptune/user/check_verification/v1";    // 校验验证码
    private final String POST_SESSION_BIND = SESSION_DOMAIN + "/neptune/user/login_bind_mobile/v1";    // 校验验证码后绑定手机与第三方帐号
    private final String BIND_PHONE_NUMBER = SESSION_DOMAIN + "/neptune/user/mobile/bind_number/v1"; // 已登录用户绑定手机
    private final String REVOKE_TOKEN = SESSION_DOMAIN + "/neptune/user/revoke_token/v1"; // 登出
    private final String GET_NUMBER = SESSION_DOMAIN + "/neptune/user/mobile/get_number/v1"; // 获取用户绑定的手机号码

    /**
     * 获取验证码
     * @param param 参数
     * @param callback 接口回调
     */
    public void requestVerfyCode(VerifyCodeParam param, final VipAPICallback callback) {
        // Sent as a GET, with the response typed as VerifyCodeResult.
        AQueryCallbackUtil.get(VERFY_CODE_URL, param, VerifyCodeResult.class, callback);
    }

    /**
     * 检查帐号是否已存在
     * @param param 参数
     */
    public void checkAccount(AccountCheckParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(ACCOUNT_CHECK_URL, param, AccountCheckResult.class, callback);
    }


    /**
     * 检验验证码是否与服务端数据一致
     * @param param 参数
     * @param callback 接口回调
     */
    public void checkValidateCode(ValidateCodeCheckParam param, final VipAPICallback callback) {
        // Sent as a POST, unlike the code request, and the response is typed only as the SDK's
        // BaseResult.
        AQueryCallbackUtil.post(VALIDATE_CODE_CHECK_URL, param, BaseResult.class, callback);
    }

    /**
     * 根据手机号码获取重置密码的验证码
     * @param param
     * @param callBack
     */
    @Override
    public void getPWResetVerifyCode(GetPWResetVerifyCodeParam param, VipAPICallback callBack) {
        // Overrides the SDK method but keeps the SDK's own URL constant, not SESSION_DOMAIN.
        AQueryCallbackUtil.get(APIConfig.GET_SESSION_PASSWORD_GET_RESET_VERIFICATION_CODE, param, GetPWResetVerifyCodeResult.class, callBack);
    }

    /**
     * 登录成功后绑定手机帐号
     */
    public void bind(BindParam param, final VipAPICallback callBack) {
        // A GET to the login-bind endpoint, whose response is typed as UserResult.
        AQueryCallbackUtil.get(POST_SESSION_BIND, param, UserResult.class, callBack);
    }

    /**
     * 登录成功后绑定手机号
     */
    public void bindPhone(BindPhoneParam param, final VipAPICallback callBack) {
        // A POST whose response is typed as the pay package's BaseResponse.
        AQueryCallbackUtil.post(BIND_PHONE_NUMBER, param, BaseResponse.class, callBack);
    }

    /**
     * 登出接口
     * @param param
     * @param callBack
     */
    public void revokeToken(RevokeTokenParam param, final VipAPICallback callBack) {
        // HXSessionController.logout passes null as callBack here.
        AQueryCallbackUtil.get(REVOKE_TOKEN, param, BaseResponse.class, callBack);
    }


    public void getNumber(VipBaseSecretParam param, final VipAPICallback callBack){
        // HXSessionController.getNumber fills in param.userToken from the session before calling
        // this GET.
        AQueryCallbackUtil.get(GET_NUMBER, param,
                BaseResponse.class, callBack);
    }


}
