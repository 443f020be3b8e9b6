/*
 * Part of the stand-in API server (see StubServer): accounts and sign-in. The paths are those the
 * app's session classes name.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer.ApiError;

public class SessionApi implements StubServer.Module {

    @Override
    public void register(StubServer s) {
        final Store store = s.store;
        // account check: does a user of this name exist
        s.route("/neptune/user/check_user_name/v1", req -> {
            String name = req.need("userName");
            Map<String, String> info = new LinkedHashMap<String, String>();
            info.put("existsInPassport", String.valueOf(store.accountsByName.containsKey(name)));
            info.put("existsInOrignSys", "false");
            return info;
        });
        // a verify code for a mobile and a type, "sent" by SMS (to the log)
        s.route("/neptune/user/get_verification/v1", req -> {
            String mobile = req.need("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new ApiError(10002, "手机号格式不正确");
            }
            Map<String, String> data = new LinkedHashMap<String, String>();
            data.put("ssid", store.issueCode(mobile, req.need("verificationType")).ssid);
            return data;
        });
        // checks a code the user typed
        s.route("/neptune/user/check_verification/v1", req -> {
            store.checkCode(req.need("mobile"), req.need("verificationType"), req.str("ssid"), req.need("verifyCode"));
            return null;
        });
    }
}
