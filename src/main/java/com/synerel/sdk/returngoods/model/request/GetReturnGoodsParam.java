package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Which of an order's goods can go back, with the return reasons: goodsIds joined by commas.
 */
public class GetReturnGoodsParam extends VipBaseSecretParam {

    public String goodsIds;

    public GetReturnGoodsParam(String token, String secret, String goodsIds) {
        this.userToken = token;
        this.userSecret = secret;
        this.goodsIds = goodsIds;
    }
}
