/*
 * Request parameters that carry only a user secret. The field is marked @VipAPISecret and is
 * package-private, so it is set through setUserSecret.
 */
package com.jalsalia.flower.session.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.base.utils.VipAPISecret;

public class UserInfoParam extends BaseParam {

    @VipAPISecret
    String userSecret;

    public void setUserSecret(String secret) {
        userSecret = secret;
    }
}
