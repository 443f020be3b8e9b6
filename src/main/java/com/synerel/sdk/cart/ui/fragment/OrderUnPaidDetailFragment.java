/*
 * Detail screen for an unpaid order. Beyond the base rendering, it fills a payment panel with the
 * pay total and savings and starts a countdown from the order's hourglass value. When the
 * countdown finishes, it requests an order refresh and closes the activity. Tapping the pay panel
 * hands the controller's current order to the payment flow and then closes this activity. initView
 * registers a local receiver for the order-cancel action, and onDestroy unregisters it and stops
 * the countdown.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.flower.product.ui.widget.ExtTimeTickerView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：该类为待支付订单详情Fragment
 */
public class OrderUnPaidDetailFragment extends OrderDetailBaseFragment {
    // =====================View=====================
    protected TextView orderPanelTotal_TV;
    protected TextView orderPanelSaved_TV;
    protected ExtTimeTickerView orderTimeTicker_TV;

    protected ViewGroup order_pay_panel_LL;
    protected ViewGroup pay_commit_VG;

    protected String mOrderSn;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unpaid_detail;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        order_pay_panel_LL = (ViewGroup) rootView.findViewById(R.id.order_pay_panel_ll);
        orderPanelTotal_TV = (TextView) rootView.findViewById(R.id.order_panel_total_tv);
        orderPanelSaved_TV = (TextView) rootView.findViewById(R.id.order_panel_saved_tv);
        orderTimeTicker_TV = (ExtTimeTickerView) rootView.findViewById(R.id.order_time_ticker_tv);
        // The view is cast to LinearLayout but stored as a ViewGroup, so pay_commit_ll must be a
        // LinearLayout in the layout.
        pay_commit_VG = (LinearLayout) rootView.findViewById(R.id.pay_commit_ll);

        LocalBroadcasts.registerLocalReceiver(receiver, OrderActionConstants.ORDER_CANCEL_ACTION);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
    }

    @Override
    protected void setData() {
        super.setData();
        // Returning early on a null order also leaves the countdown unstarted.
        if (mOrder == null) {
            VSLog.warn("OrderUnPaidDetailFragment order is null");
            return;
        }
        mOrderSn = mOrder.orderSn;
        if (mOrder.amounts != null) {
            Utils.setTextViewText(orderPanelTotal_TV, getString(R.string.cart_money), mOrder.amounts.payTotal);
            Utils.setTextViewText(orderPanelTotal_TV, getString(R.string.cart_money), mOrder.amounts.payTotal);
            Utils.setTextViewText(orderPanelSaved_TV, getString(R.string.cart_money), mOrder.amounts.savingGoodsTotal);
        }
        // getHourglass() must return a whole-number string, or parseLong throws. Because setData
        // runs at start and after each reload, start is called again on every pass.
        orderTimeTicker_TV.start(Long.parseLong( mOrder.getHourglass()), 1, mOrder.orderSn);
        orderTimeTicker_TV.setTimerListener(new ExtTimeTickerView.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // 倒计时结束，刷新订单并关闭页面
                Order.refreshOrder(getActivity());
                getActivity().finish();
            }
        });

    }

    @Override
    protected void initListener() {
        pay_commit_VG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This detail activity is closed once payment has been started from it.
                payCommit();
                getActivity().finish();
            }
        });
        // The pay panel is made visible only after its click listener is in place.
        order_pay_panel_LL.setVisibility(View.VISIBLE);
    }

    /**
     * 点击去支付
     */
    public void payCommit() {
        // Fully qualified because com.synerel.sdk.order.Order is imported for refreshOrder. Only the
        // single current order is paid.
        List<com.synerel.sdk.order.model.entity.Order> payList = new ArrayList<com.synerel.sdk.order.model.entity.Order>();
        // The pay list holds exactly one element: the controller's current order at the moment of
        // the tap.
        payList.add(mController.getCurrentOrder());
        mController.setCurrentPayOrders(payList);
        mController.showOrderPay(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering matches the registration in initView so the cancel action no longer
        // reaches this fragment.
        LocalBroadcasts.unregisterLocalReceiver(receiver);
        // The ticker is stopped on destroy; the null check covers a ticker that was never bound.
        if ( orderTimeTicker_TV != null) {
            orderTimeTicker_TV.stop();
        }
    }

    public void back() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // The same statistics page name is used as in OrderDetailFragment, so paid and unpaid
        // details are recorded under one page.
        CpPage cpPage = new CpPage(CpConfig.page_prefix + "order_detail");
        CpPage.enter(cpPage);
    }
}
