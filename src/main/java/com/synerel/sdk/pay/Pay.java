package com.synerel.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.pay.model.entity.PayStatus;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.request.PayParam;
import com.synerel.sdk.pay.model.response.PayResult;
import com.synerel.sdk.session.Session;

/**
 * The pay module's entry: pays orders through the payment service. The orders are paid only where
 * the service says so; where it answers unpaid, they stay unpaid and the user is told so. Either
 * way ORDER_PAY_DONE_ACTION follows, with whether they are paid, and the order lists are asked for
 * again.
 */
public class Pay {

    public static final String POST_PAY = APIConfig.URL_PREFIX + "pay/pay/v1";

    /** Pays the orders (numbers joined by commas) with the pay type chosen on the pay screen. */
    public static void excutePay(Activity activity, String orderIds) {
        PayTypeSelectModel model = activity instanceof OrderPayActivity
                ? ((OrderPayActivity) activity).getPayTypeSelectModel() : null;
        excutePay(activity, orderIds, model);
    }

    public static void excutePay(Activity activity, String orderIds, PayTypeSelectModel model) {
        final Context context = activity.getApplicationContext();
        if (!Session.isLogin()) {
            PaySupport.onPayFailed(context, "请先登录");
            return;
        }
        PayParam param = new PayParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.orderIds = orderIds;
        int payType = model == null || model.selectPayType == PayTypeSelectModel.PAY_TYPE_NONE
                ? PayTypeSelectModel.PAY_TYPE_ALIPAY : model.selectPayType;
        param.payType = String.valueOf(payType);
        param.bankId = model == null ? null : model.bankId;
        AQueryCallbackUtil.post(POST_PAY, param, PayResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                PayStatus status = (PayStatus) data;
                boolean paid = status != null && status.paid;
                payDone(context, paid);
                if (paid) {
                    PaySupport.onPaySuccess(context);
                } else {
                    PaySupport.onPayFailed(context, status == null ? "支付未完成" : status.payMsg);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                payDone(context, false);
                PaySupport.onPayFailed(context, status.getMessage());
            }
        });
    }

    private static void payDone(Context context, boolean paid) {
        Order.refreshOrder(context);
        Intent done = new Intent(OrderActionConstants.ORDER_PAY_DONE_ACTION);
        done.putExtra(OrderActionConstants.EXTRA_PAID, paid);
        LocalBroadcasts.sendLocalBroadcast(done);
    }

    /** Alipay was chosen but its client is not on the phone: says so. */
    public static void processNoAliClientInstalled(Activity activity) {
        new CustomDialogBuilder(activity)
                .text(activity.getString(R.string.pay_no_alipay_client))
                .rightBtn(activity.getString(R.string.pay_i_know), null)
                .build()
                .show();
    }
}
