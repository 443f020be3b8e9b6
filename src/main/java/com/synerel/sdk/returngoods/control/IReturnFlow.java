/*
 * Screen-navigation contract for the return process. Each method takes the Context to start from
 * and opens one step, from the user agreement through refund completion.
 */
package com.synerel.sdk.returngoods.control;

import android.content.Context;

public interface IReturnFlow {
    /**
     * 退货用户协议
     */
    void showReturnApply(Context context);

    /**
     * 退换货流程说明
     */
    void showFlowExplain(Context context);

    /**
     * 退货商品选择
     */
    void showReturnExplain(Context context);

    /**
     * 退货商品信息填写
     */
    void showReturnInfo(Context context);

    /**
     * 退款完毕
     */
    void showReturnFinish(Context context);
}
