/*
 * Logout parameters: the token to revoke, which HXSessionController.logout takes from the session
 * user.
 */
package com.jalsalia.flower.session.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class RevokeTokenParam extends VipBaseSecretParam {
    /**
     * 令牌
     */
    public String token;

}
