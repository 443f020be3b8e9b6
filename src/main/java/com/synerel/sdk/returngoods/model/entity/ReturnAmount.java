package com.synerel.sdk.returngoods.model.entity;

/**退货/款 金额信息*/
public class ReturnAmount {
    /**退款的商品价格*/
    public String returnMoney;
    /**使用余额*/
    public String returnSurplus;
    /**使用礼品卡*/
    public String returnGifCard;
    /**退还运费*/
    public String returnCarriage;
    /**退还多收运费*/
    public String returnBackCarriage;
    /**返利*/
    public String activeFavMoney;
    /**优惠券*/
    public String couponMoney;

    /**订单可退款总额*/
    public String totalMoney;
    /**退货商品总额*/
    public String totalGoodsMoney;
}
