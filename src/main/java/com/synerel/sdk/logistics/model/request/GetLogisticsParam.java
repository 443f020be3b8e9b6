package com.synerel.sdk.logistics.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * <p/>
 * des: 原生车运单信息
 */
public class GetLogisticsParam extends BaseParam {
    /**
     * 订单号
     */
    public String ordersn;
}
