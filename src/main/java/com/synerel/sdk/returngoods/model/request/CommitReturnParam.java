package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 申请退货: the order and the goods that go back, each with its reason. returnGoodsList is a JSON
 * array of {goodsId, sizeId, num, reasonId} (see ReturnGoodsListFragment).
 */
public class CommitReturnParam extends VipBaseSecretParam {

    public String ordersn;
    public String returnGoodsList;
}
