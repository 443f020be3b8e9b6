/*
 * Shows an order's logistics. The order number, add date and delivery time come from the order
 * controller's current order; the tracking number, carrier phone, carrier and timeline come from
 * the fetched Logistics. initData starts a request through the controller, and its success
 * callback redraws through setData. A receiver registered in initView for REQ_LOGISTICS_ACTION
 * also redraws when a broadcast arrives. Both paths read the entry back from the controller rather
 * than from the data they are given, and the receiver is unregistered in onDestroy.
 */
package com.synerel.sdk.logistics.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.LogisticsListAdapater;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.control.LogisticsManager;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * <p/>
 * des: 物流信息
 */
public class LogisticsActivity extends BaseActivity {


    TextView orderAddTime_TV;
    TextView orderDeliveryTime_TV;
    ListView orderLogistics_LV;
    TextView orderLogisticsSn_TV;
    TextView orderLogisticsPhone_TV;
    TextView orderLogisticsWeb_TV;
    TextView orderSn_TV;



    /**
     * Set in initData from the current order; it must be non-null, because orderSn is read from it
     * at once.
     */
    Order order = null;
    Logistics logistics = null;
    LogisticsReceiver receiver = new LogisticsReceiver();


    LogisticsListAdapater adapter;
    LogisticsController controller;
    /**
     * Replaced in initData before the request is sent, so the request always uses the overriding
     * version.
     */
    VipAPICallback callback = new VipAPICallback();

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_logistics_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        orderSn_TV = (TextView) findViewById(R.id.order_sn_tv);
        orderAddTime_TV = (TextView) findViewById(R.id.order_add_time_tv);
        orderDeliveryTime_TV = (TextView) findViewById(R.id.order_delivery_time_tv);

        orderLogistics_LV = (ListView) findViewById(R.id.order_logistics_lv);
        orderLogisticsSn_TV = (TextView) findViewById(R.id.order_logistics_sn_tv);
        orderLogisticsPhone_TV = (TextView) findViewById(R.id.order_logistics_phone_tv);
        orderLogisticsWeb_TV = (TextView) findViewById(R.id.order_logistics_web_tv);
        // Lets results that arrive by broadcast also redraw this screen.
        LocalBroadcasts.registerLocalReceiver(receiver, LogisticsManager.REQ_LOGISTICS_ACTION);

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A statistics page view is recorded each time the screen becomes visible, including on
        // return from another screen.
        CpPage page = new CpPage(CpConfig.page_prefix + "order_detail_freight");
        CpPage.enter(page);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The controller comes from LogisticsCreator, so getLogistics below reads the same manager
        // this request writes.
        controller = LogisticsCreator.getLogisticsController();

        //初始化订单
        order = OrderCreator.getOrderController().getCurrentOrder();

        callback = new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Ignores data and reads the stored entry: the first list item, or null when there
                // was none.
                logistics = controller.getLogistics();
                setData(order, logistics);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // Nothing is drawn on failure, so even the order rows stay blank.
                super.onFailed(error);
            }
        };
        // The controller logs in first, so the request starts only once its login callback yields
        // a user.
        controller.requestLogistics(this, order.orderSn, callback);
    }


    /**
     * addTime is in seconds: "1500" becomes 1500000 ms before formatting. The order's userAddress
     * must be set; logistics may be null (no route yet).
     */
    public void setData(Order order, Logistics logistics) {
        orderSn_TV.setText(order.orderSn);
        orderAddTime_TV.setText(Utils.formatDate(Long.parseLong(order.addTime) * 1000, "yyyy-MM-dd"));
        orderDeliveryTime_TV.setText(order.userAddress.transportDay);
        // An answer without a route (an empty list) leaves the carrier rows and timeline empty.
        if (logistics == null) {
            return;
        }
        orderLogisticsSn_TV.setText(logistics.trackId);
        orderLogisticsPhone_TV.setText(logistics.transportTel);
        orderLogisticsWeb_TV.setText(logistics.transport);
        // The adapter is made once; each result shows its own timeline.
        if (adapter == null) {
            adapter = (LogisticsListAdapater) CartAdapterCreator.getInstance().createAdapter(this, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_LOGISTICS_LIST);
            orderLogistics_LV.setAdapter(adapter);
        }
        // The timeline is passed to the adapter exactly as received, null included.
        adapter.setList(logistics.timeline);


    }

    @Override
    public void onLeftClicked() {
        // The title bar's left button closes the screen.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; broadcasts sent after this no longer reach
        // setData.
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    class LogisticsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Other actions delivered to this receiver are ignored.
            if (LogisticsManager.REQ_LOGISTICS_ACTION.equals(action)) {
                // The broadcast carries no payload, so the entry is read back from the controller.
                logistics = controller.getLogistics();
                setData(order, logistics);
            }

        }
    }

}
