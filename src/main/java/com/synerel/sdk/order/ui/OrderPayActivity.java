/*
 * Shows a snapshot of the controller's current pay orders and drives payment from it. initView
 * copies the orders and their comma-joined numbers and sets up the pay type fragment. initData
 * relies on those fields to show the numbers, the summed total and the shortest time left, and to
 * start the countdown. Commit validates the pay type before handing orderIds to Pay. Coming back
 * to the screen reloads the orders and closes it once none of its orders is unpaid.
 */
package com.synerel.sdk.order.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.flower.product.ui.widget.ExtTimeTickerView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.R;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.ui.PayTypeFragment;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay screen of the current pay orders (OrderController.setCurrentPayOrders): their numbers,
 * the sum to pay, the time left to pay, the pay type, and the commit that hands them to Pay.
 */
public class OrderPayActivity extends BaseActivity {

    protected View orderPayCommit_BTN;
    protected PayTypeFragment mPayTypeFragment;
    /** the numbers of the orders to pay, joined by commas */
    protected String orderIds;

    protected TextView mOrderSn_TV;
    protected TextView mPayTotal_TV;
    protected ExtTimeTickerView mPayTimeTicker_TV;

    protected List<Order> mPayOrders = new ArrayList<Order>();

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_order_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        orderPayCommit_BTN = findViewById(R.id.order_pay_commit_btn);
        mOrderSn_TV = (TextView) findViewById(R.id.order_sn_tv);
        mPayTotal_TV = (TextView) findViewById(R.id.order_pay_total_tv);
        mPayTimeTicker_TV = (ExtTimeTickerView) findViewById(R.id.order_time_ticker_tv);

        OrderController controller = OrderCreator.getOrderController();
        // Copied, so the screen keeps the orders it opened with even if setCurrentPayOrders runs
        // again. orderIds is taken at the same moment and matches this list.
        mPayOrders = new ArrayList<Order>(controller.getCurrentPayOrders());
        orderIds = controller.getCurrentPayOrderIds();

        mPayTypeFragment = new PayTypeFragment();
        if (!mPayOrders.isEmpty()) {
            // The first order's payType preselects the pay type, with PAY_TYPE_NONE as the
            // fallback passed to getInt.
            mPayTypeFragment.setDefaultPayType(NumberUtils.getInt(mPayOrders.get(0).payType, PayTypeSelectModel.PAY_TYPE_NONE));
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.order_pay_type_container, mPayTypeFragment).commit();
    }

    @Override
    protected void initListener() {
        orderPayCommit_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayCommit();
            }
        });
    }

    /** Checks the pay type and pays. */
    protected void onPayCommit() {
        PayTypeSelectModel model = getPayTypeSelectModel();
        // Checks stop at the first problem, in this order: no pay type, a bank card type without a
        // card, then Alipay without its client installed. Only when all pass does the screen pay.
        if (model.selectPayType == PayTypeSelectModel.PAY_TYPE_NONE) {
            CartSupport.showTip(this, getString(R.string.order_choose_pay_toast));
        } else if (model.isBankCard() && !model.isBankCardSelected()) {
            CartSupport.showTip(this, getString(R.string.order_choose_pay_no_bankcard));
        } else if (model.selectPayType == PayTypeSelectModel.PAY_TYPE_ALIPAY
                && PayUtils.checkAliPayClientState(this) != PayUtils.ALI_CLIENT_INSTALLED) {
            Pay.processNoAliClientInstalled(this);
        } else {
            // The screen closes before Pay starts. All orders are paid together through the
            // comma-joined numbers, so orders A and B go as "A,B".
            finish();
            Pay.excutePay(this, orderIds);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no orders there is nothing to pay or count down, so the screen reports it and
        // closes before any view is filled.
        if (mPayOrders.isEmpty()) {
            CartSupport.showError(this, getString(R.string.order_pay_no_order));
            finish();
            return;
        }
        double total = 0;
        // Starts at Long.MAX_VALUE so the first order sets it, and the countdown uses the shortest
        // time left: 900 and 600 seconds start the ticker at 600. Orders with null amounts add
        // nothing, so payTotal values "12.5" and "30" show 42.50.
        long hourglass = Long.MAX_VALUE;
        StringBuilder sns = new StringBuilder();
        for (Order order : mPayOrders) {
            if (order.amounts != null) {
                total += NumberUtils.getDouble(order.amounts.payTotal);
            }
            hourglass = Math.min(hourglass, NumberUtils.getInt(order.getHourglass(), 0));
            if (sns.length() > 0) {
                sns.append('\n');
            }
            sns.append(order.orderSn);
        }
        mOrderSn_TV.setText(sns);
        mPayTotal_TV.setText(getString(R.string.cart_money, String.format("%.2f", total)));
        mPayTimeTicker_TV.setTimerListener(new ExtTimeTickerView.SimpleTimerListener() {
            @Override
            public void onFinish() {
                // the time to pay is over: the server has closed the orders
                CartSupport.showTip(OrderPayActivity.this, getString(R.string.order_pay_time_over));
                // Fully qualified because the entity Order is imported under the same simple name.
                // This is the module entry, which asks for the orders again.
                com.synerel.sdk.order.Order.refreshOrder(OrderPayActivity.this);
                finish();
            }
        });
        mPayTimeTicker_TV.start(hourglass);
    }

    public PayTypeSelectModel getPayTypeSelectModel() {
        return mPayTypeFragment.getPayTypeSelectModel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        checkFinishOnRestart();
    }

    /** Back on the screen: closes it when none of its orders is still unpaid. */
    protected void checkFinishOnRestart() {
        // Only a successful answer can close the screen. A failed one, including nobody being
        // signed in, leaves it open.
        OrderCreator.getOrderController().requestOrders(this, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Returns at the first pay order still found unpaid by orderSn. Only when none
                // remains unpaid, for example pay orders A and B both paid, does the screen
                // finish.
                for (Order payOrder : mPayOrders) {
                    for (Order order : OrderCreator.getOrderController().getUnPaidOrders()) {
                        if (order.orderSn.equals(payOrder.orderSn)) {
                            return;
                        }
                    }
                }
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
            }
        });
    }

    /** The page name the statistics record for this screen; null records none. */
    protected String getStatisticsPageName() {
        // A subclass may override this and return null to skip the page record in onStart.
        return CpConfig.page_prefix + "order_pay";
    }

    @Override
    protected void onStart() {
        super.onStart();
        String page = getStatisticsPageName();
        if (page != null) {
            CpPage.enter(new CpPage(page));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown started in initData. The null check covers a ticker view that was
        // never found.
        if (mPayTimeTicker_TV != null) {
            mPayTimeTicker_TV.stop();
        }
        super.onDestroy();
    }

}
