package com.synerel.sdk.api;

import com.synerel.sdk.base.utils.VipAPISecret;

/**
 * Request of a signed-in user: the secret is never sent, it signs the request instead.
 */
public class VipBaseSecretParam extends BaseParam {

    @VipAPISecret
    public String userSecret;
}
