package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Pays orders of the signed-in user (their numbers joined by commas) with a pay type.
 */
public class PayParam extends VipBaseSecretParam {

    public String orderIds;

    public String payType;

    public String bankId;
}
