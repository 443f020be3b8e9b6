/*
 * Asks the return controller for the return detail of the order that the order controller holds as
 * current, with a progress indicator showing while it waits. The answer comes back as a broadcast;
 * either action hides the progress, but only success reads the controller's currentReturnDetail
 * and fills the screen. setData turns the numeric status into how many of the four step labels are
 * highlighted and uses that same count to decide whether the return address is shown. Tapping the
 * total row shows or hides the gold info block.
 */
package com.synerel.sdk.returngoods.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.R;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnAmount;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;

/**
 * 退货详情 of the current order: the return's status, how far it got (four steps), the refund
 * amounts and, while the goods are to be sent back, the return address.
 */
public class ReturnInfoActivity extends BaseActivity implements View.OnClickListener {

    protected TextView mStatus_TV;
    protected View mAmount_Layout, mAddress_Layout, mStep_Layout, mGoldInfo_Layout;
    /**
     * Holds step1 to step4 in that order, so index i is step i+1; stepsOf never returns more than
     * 4, which keeps the loop in setData inside the array.
     */
    protected TextView[] mSteps;

    @Override
    protected int provideLayoutResId() {
        return R.layout.return_info_layout_sdk;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatus_TV = (TextView) findViewById(R.id.return_status_tv);
        mAmount_Layout = findViewById(R.id.return_info_amount_layout);
        mAddress_Layout = findViewById(R.id.return_info_address_layout);
        mStep_Layout = findViewById(R.id.return_step_layout);
        mGoldInfo_Layout = findViewById(R.id.return_gold_info_ll);
        mSteps = new TextView[]{(TextView) findViewById(R.id.step1), (TextView) findViewById(R.id.step2),
                (TextView) findViewById(R.id.step3), (TextView) findViewById(R.id.step4)};
    }

    @Override
    protected void initListener() {
        findViewById(R.id.return_total_warp_ll).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Order order = OrderCreator.getOrderController().getCurrentOrder();
        // Without an order number there is nothing to ask for, so the screen closes before any
        // request is made or any progress is shown.
        if (order == null || order.orderSn == null) {
            finish();
            return;
        }
        // This progress is hidden in onReceiveBroadcast for both the success and the failure
        // action.
        CartSupport.showProgress(this);
        ReturnCreator.getReturnController().getReturnDetail(this, order.orderSn);
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{ReturnActionConstants.RETURN_DETAIL_SUCCESS, ReturnActionConstants.RETURN_DETAIL_FAILED};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        CartSupport.hideProgress(this);
        // On failure the screen keeps its layout defaults; no message is shown here.
        if (ReturnActionConstants.RETURN_DETAIL_SUCCESS.equals(action)) {
            setData(ReturnCreator.getReturnController().currentReturnDetail);
        }
    }

    @Override
    public void onClick(View v) {
        mGoldInfo_Layout.setVisibility(mGoldInfo_Layout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** How many of the four steps a return status has reached (0: none shown). */
    public static int stepsOf(int status) {
        // Counts come only from the listed codes; for example, status 58 highlights three steps,
        // and any code not listed gives 0, which hides the step layout.
        switch (status) {
            case 23: case 24: case 41: case 46: case 53:
                return 1;
            case 51: case 54: case 57:
                return 2;
            case 58:
                return 3;
            case 45: case 47: case 49: case 52: case 59:
                return 4;
            default:
                return 0;
        }
    }

    protected void setData(ReturnDetail detail) {
        // A null detail leaves every view as it was.
        if (detail == null) {
            return;
        }
        mStatus_TV.setText(detail.statusName);
        ReturnAmount m = detail.returnAmount;
        mAmount_Layout.setVisibility(m == null ? View.GONE : View.VISIBLE);
        if (m != null) {
            text(R.id.return_total_tv, m.totalMoney);
            text(R.id.return_goods_total_gold_tv, m.totalGoodsMoney);
            text(R.id.return_active_tv, m.activeFavMoney);
            text(R.id.return_coupon_tv, m.couponMoney);
            text(R.id.freight_tv, m.returnCarriage);
            text(R.id.return_freight_tv, m.returnBackCarriage);
            text(R.id.return_vip_tv, m.returnSurplus);
            text(R.id.return_old_road_tv, m.returnMoney);
            text(R.id.return_gift_card_tv, m.returnGifCard);
        }
        // The status string is read with a default of 0, which stepsOf maps to no steps.
        int steps = stepsOf(NumberUtils.getInt(detail.status, 0));
        // the goods are sent back to this address while the return waits for them (two steps)
        boolean showAddress = detail.returnAddress != null && steps == 2;
        mAddress_Layout.setVisibility(showAddress ? View.VISIBLE : View.GONE);
        if (showAddress) {
            text(R.id.return_name_tv, detail.returnAddress.consignee);
            text(R.id.return_post_tv, detail.returnAddress.postCode);
            text(R.id.return_phone_tv, detail.returnAddress.telephone);
            text(R.id.return_email_tv, detail.returnAddress.email);
            // Missing parts become empty strings, so a city with no address shows only the city
            // and "null" is never shown.
            text(R.id.return_address_tv, (TextUtils.isEmpty(detail.returnAddress.city) ? "" : detail.returnAddress.city)
                    + (TextUtils.isEmpty(detail.returnAddress.address) ? "" : detail.returnAddress.address));
        }
        mStep_Layout.setVisibility(steps == 0 ? View.GONE : View.VISIBLE);
        // Highlights the first steps in order; for example, 2 steps selects and recolours step1
        // and step2 and leaves the others as laid out.
        for (int i = 0; i < steps; i++) {
            mSteps[i].setSelected(true);
            mSteps[i].setTextColor(getResources().getColor(R.color.white));
            mSteps[i].setBackgroundResource(R.drawable.bg_num_angle);
        }
    }

    /**
     * Null or empty values show as empty text; the id must belong to a TextView or the cast
     * throws.
     */
    private void text(int id, String value) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(value) ? "" : value);
    }
}
