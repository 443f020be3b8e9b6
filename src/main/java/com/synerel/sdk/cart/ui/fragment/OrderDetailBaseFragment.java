/*
 * Base for order detail screens. It binds the common detail views, renders whatever order the
 * shared OrderController currently holds, then asks the controller to reload that order's detail
 * and redraws on success. setData is the single rendering path, used both at start and after each
 * reload, and subclasses override it to add their own views. The title bar's right button offers
 * cancellation when the order allows it; doCancelOrder asks for confirmation in a dialog before
 * calling the controller and finishes the activity on success. Most views are null-checked because
 * findViewById returns null for ids that a subclass layout lacks.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.cart.ui.adapter.OrderProductAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;

/**
 * 描述：该类为订单详情Fragment基类
 */
public abstract class OrderDetailBaseFragment extends BaseFragment {
    /**
     * Supplies the current order and performs reloads and cancellation. It is set in initData, so
     * requestOrderDetail and setData must not run before that.
     */
    protected OrderController mController;
    /**
     * Snapshot of the controller's current order, taken again on every setData; it may be null.
     */
    protected Order mOrder;

    // =====================View=====================
    protected TextView order_sn_TV;
    protected TextView order_time_TV;
    protected TextView order_pay_type_TV;
    protected TextView order_status_TV;
    // 配送信息-发货信息
    protected View receive_LL;
    protected TextView order_consignee_TV;
    protected TextView order_mobile_TV;
    protected TextView order_address_TV;
    //这个发发票行
    protected TableRow order_invoice_panel_TR;
    protected TextView order_invoice_TV;
    protected TextView order_receive_time_TV;
    // 金额信息
    protected TextView order_product_total_TV;
    protected TextView order_wallet_money_TV;
    protected TextView order_favourable_money_TV;
    protected TextView order_pay_total_TV;
    protected TextView order_coupon_total_TV;
    protected TextView order_shipping_fee_TV;   //运费信息
    // 订单商品信息
    protected ViewGroup order_product_custom_VG;


    @Override
    protected int provideLayoutResId() {
        return R.layout.order_base_detail;
    }

    @Override
    protected void initView(View rootView) {
        order_sn_TV = (TextView) rootView.findViewById(R.id.order_sn_tv);
        order_time_TV = (TextView) rootView.findViewById(R.id.order_time_tv);
        order_pay_type_TV = (TextView) rootView.findViewById(R.id.order_pay_type_tv);
        order_status_TV = (TextView) rootView.findViewById(R.id.order_status_tv);
        order_invoice_panel_TR  = (TableRow)rootView.findViewById(R.id.order_invoice_panel_tr);
        receive_LL = rootView.findViewById(R.id.receive_info_ll);
        // receive_info_ll must exist in the layout: the consignee, mobile, address and invoice
        // views are searched only inside it.
        order_consignee_TV = (TextView) receive_LL.findViewById(R.id.order_consignee_tv);
        order_mobile_TV = (TextView) receive_LL.findViewById(R.id.order_mobile_tv);
        order_address_TV = (TextView) receive_LL.findViewById(R.id.order_address_tv);
        order_invoice_TV = (TextView) receive_LL.findViewById(R.id.order_invoice_tv);
        order_receive_time_TV = (TextView) rootView.findViewById(R.id.order_receive_time_tv);
        order_product_total_TV = (TextView) rootView.findViewById(R.id.order_product_total_tv);
        order_wallet_money_TV = (TextView) rootView.findViewById(R.id.order_wallet_money_tv);
        order_favourable_money_TV = (TextView) rootView.findViewById(R.id.order_ex_fav_money_tv);
        order_pay_total_TV = (TextView) rootView.findViewById(R.id.order_pay_total_tv);
        order_coupon_total_TV = (TextView) rootView.findViewById(R.id.order_coupon_total_tv);
        order_shipping_fee_TV = (TextView) rootView.findViewById(R.id.order_shipping_fee_tv);
        order_product_custom_VG = (ViewGroup) rootView.findViewById(R.id.order_product_custom_ll);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mController = OrderCreator.getOrderController();
        // Rendering the order the controller already holds keeps the screen filled while the
        // reload below is in flight.
        setData();
        requestOrderDetail(true);
    }

    /**
     * showProgress governs both showing and hiding the indicator, so a silent reload with false
     * never touches an indicator shown elsewhere.
     */
    protected void requestOrderDetail(final boolean showProgress) {
        // The context is captured once so both callbacks hide progress and show errors on the same
        // activity that showed the indicator.
        final Context context = getActivity();
        if (showProgress) {
            CartSupport.showProgress(context);
        }
        mController.requestOrderDetail(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object obj) {
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                // On success the view is redrawn from mController.getCurrentOrder(); the
                // callback's obj is not read here.
                setData();
            }

            @Override
            public void onFailed(VipAPIStatus apiResponseObj) {
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                // The error message is shown whether or not progress was displayed.
                CartSupport.showError(context, apiResponseObj.getMessage());
            }
        });
    }

    protected void setData() {
        // The title bar is updated before the null check, so a null order hides the cancel button.
        mOrder = mController.getCurrentOrder();
        updateTitlebarByCancelState(mOrder);
        if (mOrder != null) {
            order_sn_TV.setText(mOrder.orderSn);
            if (order_time_TV != null) {
                // addTime is treated as seconds and multiplied by 1000 for milliseconds, e.g.
                // "1500000000" becomes 1500000000000 and is formatted as yyyy-MM-dd; a non-numeric
                // value makes parseLong throw NumberFormatException.
                order_time_TV.setText(Utils.formatDate(Long.parseLong(mOrder.addTime) * 1000, "yyyy-MM-dd"));
            }
            if (order_pay_type_TV != null) {
                order_pay_type_TV.setText(mOrder.payTypeName);
            }
            if (order_status_TV != null) {
                String statusShow = OrderStatus.getDisplayOrderStatus(mOrder);
                order_status_TV.setText(statusShow);
            }
            // Address fields are filled only when both the address and its panel exist;
            // order_receive_time_TV, looked up from rootView, is filled under the same condition.
            if (mOrder.userAddress != null && receive_LL != null) {
                order_consignee_TV.setText(mOrder.userAddress.consignee);
                order_mobile_TV.setText(mOrder.userAddress.mobile);
                order_address_TV.setText(mOrder.userAddress.getFullAddressName());
                order_receive_time_TV.setText(mOrder.userAddress.transportDay);
            }
            // A non-empty invoice title shows the invoice row and writes the title; with no title
            // only the row is hidden, and order_invoice_TV keeps whatever text it had.
            if (!TextUtils.isEmpty(mOrder.invoiceTitle)) {
                if(order_invoice_panel_TR!=null) {
                    order_invoice_panel_TR.setVisibility(View.VISIBLE);
                }
                if(order_invoice_TV!=null){
                    order_invoice_TV.setText(mOrder.invoiceTitle);
                }
            }else{
                if(order_invoice_panel_TR!=null) {
                    order_invoice_panel_TR.setVisibility(View.GONE);
                }
            }
            if (mOrder.amounts != null) {
                // Each amount is written through a currency format string; the discount and coupon
                // lines use the minus variant.
                Utils.setTextViewText(order_product_total_TV, getString(R.string.cart_money), mOrder.amounts.goodsTotal);
                Utils.setTextViewText(order_favourable_money_TV, getString(R.string.cart_money_minus), mOrder.amounts.activeFavTotal);
                Utils.setTextViewText(order_pay_total_TV, getString(R.string.cart_money), mOrder.amounts.payTotal);
                Utils.setTextViewText(order_shipping_fee_TV, getString(R.string.cart_money), mOrder.amounts.shippingFee);
                Utils.setTextViewText(order_coupon_total_TV, getString(R.string.cart_money_minus), mOrder.amounts.couponTotal);
                // 优惠金额为0，隐藏优惠金额
                if (StringUtils.isEmptyOrZero(mOrder.amounts.activeFavTotal)) {
                    order_favourable_money_TV.setVisibility(View.GONE);
                } else {
                    order_favourable_money_TV.setVisibility(View.VISIBLE);
                }
                // 优惠券为0，隐藏优惠券
                if (StringUtils.isEmptyOrZero(mOrder.amounts.couponTotal)) {
                    order_coupon_total_TV.setVisibility(View.GONE);
                } else {
                    order_coupon_total_TV.setVisibility(View.VISIBLE);
                }
            }

            // Product rows are rebuilt on every setData, including after each reload.
            setProductAdapter();

        }

    }

    private void setProductAdapter() {
        // Clearing the container first keeps repeated setData calls from appending duplicate
        // product rows.
        order_product_custom_VG.removeAllViews();
        // A fresh adapter is created on each call and used only to produce row views; it is never
        // attached to a list view.
        OrderProductAdapter adapter = (OrderProductAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_PRODUCT);
        if (mOrder.productList != null) {
            adapter.setList(mOrder.productList);
            order_product_custom_VG.setVisibility(View.VISIBLE);
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each row is built with a null convertView and added directly to the container,
                // so every product gets its own view.
                order_product_custom_VG.addView(adapter.getView(i, null, order_product_custom_VG));
            }
        } else {
            // A null productList hides the container, while an empty non-null list leaves it
            // visible with no rows.
            order_product_custom_VG.setVisibility(View.GONE);
        }
    }

    /**
     * 如果订单可以取消,显示取消按钮
     */
    protected void updateTitlebarByCancelState(Order order) {
        // Nothing happens when the fragment has no SDK title bar.
        if (hasSDKTitleBar()) {
            if (isOrderCancelable(order)) {
                getSDKTitleBar().setRightVisibility(View.VISIBLE);
                getSDKTitleBar().setRight(R.string.order_cancel_order, R.drawable.order_cancel_icon, 0);
            } else {
                getSDKTitleBar().setRightVisibility(View.GONE);
            }
        }

    }

    /**
     * 判断订单是否可以取消
     *
     * @param order
     * @return
     */
    protected boolean isOrderCancelable(Order order) {
        // A null order is never cancelable, so OrderStatus.isCancelable never receives null; the
        // returnable and returned checks below follow the same rule.
        return order != null && OrderStatus.isCancelable(order);
    }

    protected boolean isOrderReturnable(Order order) {
        return order != null && OrderStatus.isReturnable(order);
    }

    protected boolean isOrderReturned(Order order) {
        return order != null && OrderStatus.isReturned(order);
    }

    protected void doCancelOrder(Order order) {
        // order is dereferenced immediately, so it must be non-null. onRightClicked passes mOrder,
        // and the button is shown only when isOrderCancelable(mOrder) held at the last setData.
        final String orderSn = order.orderSn;
        final Context context = getActivity();
        //弹出确认取消订单的dialog
        CustomDialogBuilder cDialog = new CustomDialogBuilder(context);
        cDialog.text(BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_context));
        // The "no" button carries no listener, so choosing it starts no cancellation; only the
        // left "yes" button calls the controller.
        cDialog.rightBtn(BaseApplication.getAppContext().getString(R.string.order_cancel_order_dialog_no), null);
        cDialog.leftBtn(context.getString(R.string.order_cancel_order_dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //确认取消，显示loading条
                CartSupport.showProgress(context);
                // Progress is hidden before either outcome hook runs, so overrides of
                // cancelOrderSuccess and cancelOrderFailed start with no indicator shown.
                mController.cancelOrder(context, orderSn, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        CartSupport.hideProgress(context);
                        cancelOrderSuccess(context, obj);
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiResponseObj) {
                        CartSupport.hideProgress(context);
                        cancelOrderFailed(context, apiResponseObj);
                    }
                });
            }

        });
        cDialog.build().show();
    }

    protected void cancelOrderSuccess(Context context, Object respObj) {
        // By default a successful cancellation closes the hosting activity; subclasses can
        // override this to stay on the page.
        finish();
    }

    protected void cancelOrderFailed(Context context, VipAPIStatus apiResponseObj) {
        CartSupport.showError(context, apiResponseObj.getMessage());
    }


    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onRightClicked() {
        // The right title-bar button is the cancel button set up in updateTitlebarByCancelState.
        doCancelOrder(mOrder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 退出
     */
    public void finish() {
        // Closing is skipped once the fragment is detached and getActivity() returns null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
