/*
 * Detail screen for orders past payment. On top of the base rendering, it shows a logistics button
 * when the numeric order status lies in a middle range, plus a return button whose label and
 * target depend on whether the order is returnable or already returned. Every setData pass,
 * including passes after a reload, recomputes both buttons. A return-commit broadcast triggers a
 * reload of the order detail with progress shown, so the return button reflects the new state.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 描述：该类为订单详情Fragment
 */
public class OrderDetailFragment extends OrderDetailBaseFragment {
    // =====================View=====================
    protected View order_logistics_BTN;
    protected TextView order_return_status_BTN;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_detail;
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Only RETURN_COMMIT is listed, matching the single action that onReceiveBroadcast
        // handles.
        return new String[]{ReturnActionConstants.RETURN_COMMIT};
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The super call binds the shared views first; these two ids must exist in order_detail.
        order_logistics_BTN = rootView.findViewById(R.id.order_logistics_btn);
        // 这是申请退货的按钮
        order_return_status_BTN = (TextView) rootView.findViewById(R.id.order_return_status_btn);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        CpPage cpPage = new CpPage(CpConfig.page_prefix + "order_detail");
        CpPage.enter(cpPage);
    }

    @Override
    protected void setData() {
        // Base rendering runs first so mOrder is fresh before the buttons are evaluated.
        super.setData();
        updateUIByReturnStatus(mOrder);
        updateUIByLogisticsState(mOrder);
    }

    @Override
    protected void initListener() {
        // The listener is bound once here, while updateUIByLogisticsState decides on every render
        // whether the button is visible.
        order_logistics_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //这里点击进入物流去查询订单
                LogisticsCreator.getLogisticsController().showLogistics(getActivity());
            }
        });
    }

    /**
     * 每进入订单详情，更新物流信息的显示UI状态
     *
     * @param order
     */
    protected void updateUIByLogisticsState(Order order) {
        if (isLogisticsOnTheWay(order)) {
            order_logistics_BTN.setVisibility(View.VISIBLE);
        } else {
            order_logistics_BTN.setVisibility(View.GONE);
        }
    }

    protected boolean isLogisticsOnTheWay(Order order) {
        // status is parsed as a number and must lie strictly between 10 and 97: for example, "20"
        // shows the button, while "10" and "97" hide it. A null order hides it as well.
        return order != null && NumberUtils.getDouble(order.status) > 10
                && NumberUtils.getDouble(order.status) < 97;
    }


    /**
     * 每进入订单详情，更新退货信息的显示UI状态
     *
     * @param order
     */
    protected void updateUIByReturnStatus(Order order) {
        //可以进行退货
        if (isOrderReturnable(order)) {
            // Returnable is checked before returned, so if both hold the button offers a return
            // application.
            order_return_status_BTN.setVisibility(View.VISIBLE);
            order_return_status_BTN.setText(R.string.return_status_canback);
            order_return_status_BTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReturnCreator.getReturnFlow().showReturnApply(getActivity());
                }
            });
            //已经申请退货
        } else if (isOrderReturned(order)) {
            order_return_status_BTN.setVisibility(View.VISIBLE);
            order_return_status_BTN.setText(R.string.return_status_hasback);
            order_return_status_BTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReturnCreator.getReturnFlow().showReturnInfo(getActivity());
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout when neither
            // return state applies.
            order_return_status_BTN.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 退货成功重新请求订单的刷新
     *
     * @param action
     * @param intent
     */
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (ReturnActionConstants.RETURN_COMMIT.equals(action)) {
            // Progress is shown so the user sees the reload that picks up the committed return.
            requestOrderDetail(true);
        }
    }
}
