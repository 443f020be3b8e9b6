/*
 * Part of the stand-in API server (see StubServer): accounts and sign-in. The paths are those the
 * app's session classes name (HXSessionManager's /neptune/user/...) and those of the SDK's session
 * module (APIConfig). Verify codes are issued per mobile and type, checked, used up and expire.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Request;

public class SessionApi implements StubServer.Module {

    public static final String REGISTER = "VERIFY_HUAXIN_APP_REGISTER";
    public static final String FORGET_PWD = "VERIFY_HUAXIN_APP_FORGET_PWD";
    public static final String BIND_PHONE = "VERIFY_HUAXIN_APP_BIND_PHONE";

    private static final String USER = "/neptune/user/";

    private Store store;

    @Override
    public void register(StubServer s) {
        store = s.store;
        // account check: a phone already registered is refused, so that registration stops there
        s.route(USER + "check_user_name/v1", req -> {
            String name = req.need("userName");
            if (store.accountByMobile(name) != null || store.accountsByName.containsKey(name)) {
                throw new ApiError(20201, "该手机号已注册，请直接登录");
            }
            Map<String, String> info = new LinkedHashMap<String, String>();
            info.put("existsInPassport", "false");
            info.put("existsInOrignSys", "false");
            return info;
        });
        // a verify code for a mobile and a type, "sent" by SMS (to the log)
        s.route(USER + "get_verification/v1", req -> sendCode(req, req.need("verificationType")));
        s.route(USER + "register/verification/v1", req -> sendCode(req, REGISTER));
        s.route(USER + "password/reset_verification/v1", req -> sendCode(req, FORGET_PWD));
        // checks a code the user typed
        s.route(USER + "check_verification/v1", req -> {
            store.checkCode(req.need("mobile"), req.need("verificationType"), req.str("ssid"), req.need("verifyCode"));
            return null;
        });
        s.route(USER + "login/v1", req -> {
            Store.Account a = store.accountsByName.get(req.need("userName"));
            if (a == null || !store.passwordMatches(a, req.need("password"))) {
                throw new ApiError(20101, "用户名或密码错误");
            }
            return signedIn(store.issueToken(a));
        });
        s.route(USER + "register/v1", req -> {
            String mobile = req.need("userName");
            String password = password(req);
            if (store.accountByMobile(mobile) != null) {
                throw new ApiError(20201, "该手机号已注册，请直接登录");
            }
            store.useCode(mobile, REGISTER, req.need("ssid"), req.need("code"));
            Store.Account a = store.createAccount(mobile, password);
            a.mobile = mobile;
            return signedIn(store.issueToken(a));
        });
        // the phone is not sent: the code's ssid names it
        s.route(USER + "password/reset/v1", req -> {
            String password = password(req);
            Store.VerifyCode c = store.codeBySsid(req.need("ssid"));
            if (c == null || !FORGET_PWD.equals(c.type)) {
                throw new ApiError(10010, "请先获取验证码");
            }
            store.useCode(c.mobile, FORGET_PWD, c.ssid, req.need("code"));
            Store.Account a = store.accountByMobile(c.mobile);
            if (a == null) {
                throw new ApiError(20202, "该手机号未注册");
            }
            store.setPassword(a, password);
            store.revokeToken(a);
            return null;
        });
        s.route(USER + "logout/v1", req -> {
            store.revokeToken(store.requireUser(req));
            return null;
        });
        s.route(USER + "revoke_token/v1", req -> {
            Store.Account a = store.accountsByToken.get(req.need("token"));
            if (a != null) {
                store.revokeToken(a);
            }
            return null;
        });
        s.route(USER + "mobile/bind_number/v1", req -> {
            Store.Account a = store.requireUser(req);
            String mobile = req.need("verifyInfo");
            if (a.mobile != null) {
                throw new ApiError(20802, "您的帐号已绑定手机");
            }
            if (store.accountByMobile(mobile) != null) {
                throw new ApiError(21010, "该手机号已绑定其他帐号");
            }
            store.useCode(mobile, BIND_PHONE, req.need("bindMobileToken"), req.need("verify"));
            a.mobile = mobile;
            return null;
        });
        // the bound mobile, at HXSessionManager's path and at the app's ApiConfig one; read as a map:
        // an empty "mobile" means none is bound
        StubServer.Route mobile = req -> {
            Store.Account a = store.requireUser(req);
            Map<String, String> data = new LinkedHashMap<String, String>();
            data.put("mobile", a.mobile == null ? "" : a.mobile);
            return data;
        };
        s.route(USER + "mobile/get_number/v1", mobile);
        s.route(USER + "mobile/number/v1", mobile);
    }

    private Object sendCode(Request req, String type) throws ApiError {
        String mobile = req.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(10002, "手机号格式不正确");
        }
        Store.Account owner = store.accountByMobile(mobile);
        if (REGISTER.equals(type) && owner != null) {
            throw new ApiError(20201, "该手机号已注册，请直接登录");
        }
        if (FORGET_PWD.equals(type) && owner == null) {
            throw new ApiError(20202, "该手机号未注册");
        }
        if (BIND_PHONE.equals(type)) {
            store.requireUser(req);
            if (owner != null) {
                throw new ApiError(21010, "该手机号已绑定其他帐号");
            }
        }
        Map<String, String> data = new LinkedHashMap<String, String>();
        data.put("ssid", store.issueCode(mobile, type).ssid);
        return data;
    }

    /** The password the app sends: its MD5, in hex. */
    private static String password(Request req) throws ApiError {
        String password = req.need("password");
        if (!password.matches("[0-9a-f]{32}")) {
            throw new ApiError(400, "密码格式不正确");
        }
        return password;
    }

    private static Map<String, String> signedIn(Store.Account a) {
        Map<String, String> user = new LinkedHashMap<String, String>();
        user.put("userId", a.userId);
        user.put("userName", a.userName);
        user.put("userToken", a.token);
        user.put("userSecret", a.secret);
        return user;
    }
}
