/*
 * Default navigation for the return process. Every method builds an explicit Intent for one return
 * screen and starts it from the given Context. No extras or flags are set, so a screen gets
 * nothing from these calls beyond being opened. Android requires FLAG_ACTIVITY_NEW_TASK when
 * starting an activity from a non-Activity Context, so callers should pass an Activity.
 */
package com.synerel.sdk.returngoods.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.returngoods.ui.ReturnInfoActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnApplyActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnExplainActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnFinishActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnFlowExplainActivity;

public class ReturnFlow implements IReturnFlow {

    /**
     * 退货用户协议
     **/
    @Override
    public void showReturnApply(Context context) {
        Intent intent = new Intent(context, ReturnApplyActivity.class);
        context.startActivity(intent);
    }

    /**
     * 退换货流程说明
     */
    @Override
    public void showFlowExplain(Context context) {
        Intent intent = new Intent(context, ReturnFlowExplainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 退货商品选择
     */
    @Override
    public void showReturnExplain(Context context) {
        Intent intent = new Intent(context, ReturnExplainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 退款完毕
     **/
    @Override
    public void showReturnFinish(Context context) {
        Intent intent = new Intent(context, ReturnFinishActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showReturnInfo(Context context) {
        // Opens the goods-information screen. Its activity comes from the ui package, while the
        // other four screens come from ui.activity.
        Intent intent = new Intent(context, ReturnInfoActivity.class);
        context.startActivity(intent);
    }

}
