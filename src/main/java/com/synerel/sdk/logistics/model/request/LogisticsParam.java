/*
 * Request parameters for the callback path; userToken and userSecret come from VipBaseSecretParam.
 */
package com.synerel.sdk.logistics.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class LogisticsParam extends VipBaseSecretParam {

    /**
     * 订单号
     */
    public String ordersn;
}
