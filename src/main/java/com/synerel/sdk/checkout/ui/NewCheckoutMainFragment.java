/*
 * Keeps three pieces of state in step: the chosen address, the checkout amounts for it, and
 * whether orders were made. initData draws empty views and requests the address list. Taking an
 * address through setSelectedAddressInfoWhenChanged triggers requestCheckoutInfo, whose answer
 * redraws the amounts and starts the countdown. Submitting builds a CreateOrderParam from the
 * address, invoice and pay type. On success it sets mOrderCreated, stops the countdown and opens
 * the pay screen. Broadcasts reload the addresses, end the checkout on cart timeout, or close it
 * once payment is done.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsalia.flower.product.ui.widget.ExtTimeTickerView;
import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.SelectAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.checkout.R;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;

import java.util.List;

/**
 * The checkout (确认订单): the delivery address (the default one first; tap to choose another,
 * or add one), the amounts of the cart for that address with the freight per supplier, the
 * invoice, the pay type, and the submit that makes the orders while the cart's hold lasts (its
 * countdown beside the sum). After the orders are made, the pay screen opens; the checkout closes
 * when the payment ends, or when the hold runs out before any order was made.
 */
public class NewCheckoutMainFragment extends BaseFragment {

    /**
     * Holds the pay type picked in mPayType_RG; onSubmitClicked sends it only when it is not
     * PAY_TYPE_NONE.
     */
    protected PayTypeSelectModel mPaySelectModel = new PayTypeSelectModel();

    protected View mCurrentAddress_Layout;
    protected View mCurrentAddressContainer_Layout;
    protected View mAddAddress_Layout;
    protected View mMoneyDetailRootView;
    protected View mMoneyDetailContainer;
    protected View mFavActive_total_layout;
    protected View mCheckou_sum_Layout;
    protected View mBill_Layout;
    protected View mSubmit_BT;

    protected ImageView mBillCheck_IV;
    protected EditText mInvoiceTitle_ET;
    protected RadioGroup mPayType_RG;

    protected TextView mGoods_total_value_TV;
    protected TextView mFavActive_total_value_TV;
    protected TextView mGiftCard_total_value_TV;
    protected TextView mSum_TV;
    protected TextView mSaved_TV;
    protected ExtTimeTickerView mSubmitCountDown_TV;

    protected ViewGroup mCheckout_detail_freight_Layout;
    protected LayoutInflater mLayoutInflater;

    /**
     * Formats from string resources, applied with String.format to the amount strings from the
     * server as they come, without parsing.
     */
    protected String mMoneyFormat;
    protected String mMoneyMinusFormat;

    /**
     * Null before the first answer and after a failed one; updateMoneyDetailView then blanks every
     * amount.
     */
    protected CheckoutInfo mCheckoutInfo;
    /**
     * Null until an address is taken; submitting is refused while it is null.
     */
    protected AddressInfo mSelectedAddressInfo;
    /**
     * Used only to draw the single chosen address into mCurrentAddress_Layout, never attached to a
     * list view.
     */
    protected CheckoutAddressListAdapter mAddressAdapter;

    /** whether orders were made on this screen */
    protected boolean mOrderCreated;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_new_checkout_main;
    }

    @Override
    protected void initView(View rootView) {
        mCurrentAddressContainer_Layout = rootView.findViewById(R.id.checkout_address_container);
        mCurrentAddress_Layout = rootView.findViewById(R.id.checkout_current_address);
        mAddAddress_Layout = rootView.findViewById(R.id.checkout_add_address_layout);
        mMoneyDetailRootView = rootView.findViewById(R.id.checkout_money_detail_root);
        mMoneyDetailContainer = rootView.findViewById(R.id.checkout_money_detail_container);
        mGoods_total_value_TV = (TextView) rootView.findViewById(R.id.checkout_goods_total_value_tv);
        mFavActive_total_layout = rootView.findViewById(R.id.checkout_fav_total_layout);
        mFavActive_total_value_TV = (TextView) rootView.findViewById(R.id.checkout_fav_total_value_tv);
        mGiftCard_total_value_TV = (TextView) rootView.findViewById(R.id.checkout_gift_card_total_value_tv);
        mCheckout_detail_freight_Layout = (ViewGroup) rootView.findViewById(R.id.checkout_detail_freight_layout);
        mBill_Layout = rootView.findViewById(R.id.checkout_bill_layout);
        mBillCheck_IV = (ImageView) rootView.findViewById(R.id.checkout_bill_check_iv);
        mInvoiceTitle_ET = (EditText) rootView.findViewById(R.id.checkout_invoice_title_et);
        mPayType_RG = (RadioGroup) rootView.findViewById(R.id.checkout_pay_type_rg);
        mCheckou_sum_Layout = rootView.findViewById(R.id.checkout_sum_layout);
        mSum_TV = (TextView) rootView.findViewById(R.id.checkout_sum_tv);
        mSaved_TV = (TextView) rootView.findViewById(R.id.checkout_saved_tv);
        mSubmitCountDown_TV = (ExtTimeTickerView) rootView.findViewById(R.id.checkout_submit_countdown_tv);
        mSubmit_BT = rootView.findViewById(R.id.checkout_submit_btn);

        mLayoutInflater = LayoutInflater.from(rootView.getContext());
        mMoneyFormat = getString(R.string.cart_money);
        mMoneyMinusFormat = getString(R.string.cart_money_minus);
        // The cast relies on the creator returning a CheckoutAddressListAdapter for this adapter
        // type.
        mAddressAdapter = (CheckoutAddressListAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(),
                ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST);
    }

    @Override
    protected void initListener() {
        mCurrentAddressContainer_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAddress();
            }
        });
        mAddAddress_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });
        mMoneyDetailRootView.findViewById(R.id.checkout_money_detail_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the detail container between visible and gone.
                boolean show = mMoneyDetailContainer.getVisibility() != View.VISIBLE;
                mMoneyDetailContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        mBill_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBillClicked(v);
            }
        });
        mPayType_RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id maps to PAY_TYPE_NONE, including -1, which RadioGroup reports when
                // the selection is cleared.
                mPaySelectModel.selectPayType = checkedId == R.id.pay_type_weixin_rb ? PayTypeSelectModel.PAY_TYPE_WEIXIN
                        : checkedId == R.id.pay_type_bank_rb ? PayTypeSelectModel.PAY_TYPE_BANK_CARD
                        : checkedId == R.id.pay_type_alipay_rb ? PayTypeSelectModel.PAY_TYPE_ALIPAY
                        : PayTypeSelectModel.PAY_TYPE_NONE;
            }
        });
        mSubmit_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmitClicked();
            }
        });
        // The countdown ending is handled the same way as a CART_TIMER_FINISH broadcast.
        mSubmitCountDown_TV.setTimerListener(new ExtTimeTickerView.SimpleTimerListener() {
            @Override
            public void onFinish() {
                onCartTimeOut();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Both update methods accept empty state, so the screen starts blank and is filled as
        // answers arrive.
        updateAddressView();
        updateMoneyDetailView();
        requestAddressList();
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{AddressActionConstants.ADDRESS_LIST_REFRESH, CartActionConstants.CART_TIMER_FINISH,
                OrderActionConstants.ORDER_PAY_DONE_ACTION};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action)) {
            // After a refresh the chosen address is looked up again by id, and the amounts are
            // requested again in every case.
            requestAddressList();
        } else if (CartActionConstants.CART_TIMER_FINISH.equals(action)) {
            onCartTimeOut();
        } else if (OrderActionConstants.ORDER_PAY_DONE_ACTION.equals(action)) {
            finish();
        }
    }

    /** The user's addresses: the chosen one stays if it is still there, else the default is taken. */
    protected void requestAddressList() {
        AddressCreator.getAddressController().requestAddressList(getActivity(), new VipAPICallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                // Assumes the controller hands over a List of AddressInfo.
                List<AddressInfo> list = (List<AddressInfo>) data;
                AddressInfo chosen = null;
                if (mSelectedAddressInfo != null && list != null) {
                    for (AddressInfo a : list) {
                        // Matching is by addressId, so a reloaded copy of the chosen address
                        // replaces the old object; if several rows match, the last one wins.
                        if (ObjectUtils.equals(a.addressId, mSelectedAddressInfo.addressId)) {
                            chosen = a;
                        }
                    }
                }
                // When nothing was chosen, or the chosen address is no longer in the list, the
                // controller's default address is taken.
                if (chosen == null) {
                    chosen = AddressCreator.getAddressController().getDefaultAddress();
                }
                // The chosen address is gone and there is no default, so the row is reset to the
                // choose-address prompt.
                if (chosen == null && mSelectedAddressInfo != null) {
                    mSelectedAddressInfo = null;
                    updateAddressView();
                }
                // Ensures one amounts request per answer: setSelectedAddressInfoWhenChanged sends
                // it when it takes an address, otherwise it is sent here (with a null address id
                // when nothing is chosen).
                if (chosen == null || !setSelectedAddressInfoWhenChanged(chosen)) {
                    requestCheckoutInfo();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // Even after a failed address list, the amounts are still requested for whatever
                // address is currently held.
                CartSupport.showError(getActivity(), status.getMessage());
                requestCheckoutInfo();
            }
        });
    }

    /** Opens the address picker; the choice comes back to onAddressSelected. */
    protected void chooseAddress() {
        AddressCreator.getAddressController().selectAddress(getActivity(), new SelectAddressCallback() {
            @Override
            public void onAddressSelected(AddressInfo addressInfo) {
                NewCheckoutMainFragment.this.onAddressSelected(addressInfo);
            }

            @Override
            public void onUserCanceled() {
            }
        });
    }

    protected void addAddress() {
        AddressCreator.getAddressController().addAddress(getActivity(), new AddAddressCallback() {
            @Override
            public void onAddressAdded(AddressInfo addressInfo) {
                // A newly added address is taken at once if it differs from the chosen one.
                setSelectedAddressInfoWhenChanged(addressInfo);
            }

            @Override
            public void onUserCanceled() {
            }
        });
    }

    /** The user picked an address. */
    protected void onAddressSelected(AddressInfo addressInfo) {
        setSelectedAddressInfoWhenChanged(addressInfo);
    }

    /**
     * Takes the address when it differs from the chosen one: shows it and prices the cart for it.
     * Returns whether it was taken.
     */
    protected boolean setSelectedAddressInfoWhenChanged(AddressInfo addressInfo) {
        // A null address, or one equal to the current choice, changes nothing: no redraw and no
        // request.
        if (addressInfo == null || ObjectUtils.equals(mSelectedAddressInfo, addressInfo)) {
            return false;
        }
        mSelectedAddressInfo = addressInfo;
        updateAddressView();
        requestCheckoutInfo();
        return true;
    }

    /** The chosen address in its row; with none, the row asks for one, beside the way to add one. */
    protected void updateAddressView() {
        if (mSelectedAddressInfo == null) {
            ((TextView) mCurrentAddress_Layout.findViewById(R.id.addresslist_item_name_tv)).setText(R.string.checkout_choose_address);
            mCurrentAddress_Layout.setVisibility(View.VISIBLE);
            mAddAddress_Layout.setVisibility(View.VISIBLE);
            return;
        }
        // The adapter is given a one-item list and the fixed row as convertView, so that row is
        // filled exactly like a checkout list row and marked as selected.
        List<AddressInfo> one = new java.util.ArrayList<AddressInfo>();
        one.add(mSelectedAddressInfo);
        mAddressAdapter.setDataList(one);
        mAddressAdapter.setSelectedAddressInfo(mSelectedAddressInfo);
        mAddressAdapter.getView(0, mCurrentAddress_Layout, (ViewGroup) mCurrentAddressContainer_Layout);
        mCurrentAddress_Layout.setVisibility(View.VISIBLE);
        // The add-address row is hidden once an address is chosen.
        mAddAddress_Layout.setVisibility(View.GONE);
    }

    /** The amounts of the cart for the chosen address. */
    protected void requestCheckoutInfo() {
        final Context context = getActivity();
        // The request is sent even without an address, with a null id.
        String addressId = mSelectedAddressInfo == null ? null : mSelectedAddressInfo.addressId;
        CartCreator.getCartController().requestCheckoutInfo(context, addressId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mCheckoutInfo = (CheckoutInfo) data;
                updateMoneyDetailView();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // A failure clears the amounts so figures priced for an earlier address are not
                // left on screen.
                mCheckoutInfo = null;
                updateMoneyDetailView();
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    /** The amounts, the sum to pay with what is saved, and the hold's countdown. */
    protected void updateMoneyDetailView() {
        CheckoutInfo.AmountTotalInfo amount = mCheckoutInfo == null ? null : mCheckoutInfo.amount;
        TextView title = (TextView) mMoneyDetailRootView.findViewById(R.id.checkout_money_detail_ly_tv);
        if (amount == null) {
            mGoods_total_value_TV.setText(null);
            mFavActive_total_layout.setVisibility(View.GONE);
            mGiftCard_total_value_TV.setText(null);
            mSum_TV.setText(null);
            mSaved_TV.setText(null);
            title.setText(null);
            // Without amounts the countdown is stopped, so the hold is not shown for an unpriced
            // cart.
            mSubmitCountDown_TV.stop();
            updateFreights(null);
            return;
        }
        mGoods_total_value_TV.setText(String.format(mMoneyFormat, amount.goodsTotal));
        // hasActiveFavTotal is false for an empty or zero favourable amount, and that row is
        // hidden then.
        if (amount.hasActiveFavTotal()) {
            mFavActive_total_value_TV.setText(String.format(mMoneyMinusFormat, amount.activeFavTotal));
            mFavActive_total_layout.setVisibility(View.VISIBLE);
        } else {
            mFavActive_total_layout.setVisibility(View.GONE);
        }
        mGiftCard_total_value_TV.setText(String.format(mMoneyMinusFormat, amount.couponTotal));
        mSum_TV.setText(String.format(mMoneyFormat, amount.payTotal));
        mSaved_TV.setText(String.format(mMoneyFormat, amount.savingGoodsTotal));
        // The folded detail title repeats the pay total, so the sum stays visible while the detail
        // is closed.
        title.setText(String.format(mMoneyFormat, amount.payTotal));
        // The hold comes from the cart controller, not from mCheckoutInfo.remainingTime, and is
        // passed on as it is. The countdown starts only when the value is positive and is started
        // again on each amounts answer.
        long remaining = CartCreator.getCartController().getRemainingTime();
        if (remaining > 0) {
            mSubmitCountDown_TV.startInTimeMillis(remaining);
        }
        updateFreights(amount.amountList);
    }

    /** One row per supplier with its freight ("免运费" for none). */
    protected void updateFreights(List<CheckoutInfo.AmountTotalInfo> amountList) {
        // Old rows are removed first so repeated answers do not pile up supplier rows.
        mCheckout_detail_freight_Layout.removeAllViews();
        if (amountList == null) {
            return;
        }
        for (CheckoutInfo.AmountTotalInfo supplier : amountList) {
            View row = mLayoutInflater.inflate(R.layout.sdk_checkout_detail_freight_item, mCheckout_detail_freight_Layout, false);
            ((TextView) row.findViewById(R.id.checkout_freight_item_name_tv)).setText(
                    getString(R.string.checkout_supplier_freight, supplier.supplierName));
            ((TextView) row.findViewById(R.id.checkout_freight_item_value_tv)).setText(
                    NumberUtils.getDouble(supplier.shippingFee) == 0 ? getString(R.string.checkout_free_freight)
                            : String.format(mMoneyFormat, supplier.shippingFee));
            mCheckout_detail_freight_Layout.addView(row);
        }
    }

    /** Switches the invoice on or off; its title may be typed while on. */
    protected void onBillClicked(View view) {
        // The image's selected state is the invoice on/off flag that onSubmitClicked reads.
        boolean on = !mBillCheck_IV.isSelected();
        mBillCheck_IV.setSelected(on);
        mInvoiceTitle_ET.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    /** Makes the orders of the cart to the chosen address. */
    protected void onSubmitClicked() {
        if (mSelectedAddressInfo == null) {
            CartSupport.showTip(getActivity(), getString(R.string.checkout_choose_address));
            return;
        }
        final Context context = getActivity();
        CreateOrderParam param = new CreateOrderParam();
        param.addressId = mSelectedAddressInfo.addressId;
        param.warehouse = CartSupport.getWarehouse(context);
        // With the invoice on, invoiceType is "1" and a blank or spaces-only title falls back to
        // the personal-invoice text. With it off, invoiceType is "0" and no invoice is set.
        if (mBillCheck_IV.isSelected()) {
            String title = mInvoiceTitle_ET.getText().toString().trim();
            param.invoiceType = "1";
            param.invoice = TextUtils.isEmpty(title) ? getString(R.string.checkout_invoice_personal) : title;
        } else {
            param.invoiceType = "0";
        }
        // payType is left unset when no pay type is chosen.
        if (mPaySelectModel.selectPayType != PayTypeSelectModel.PAY_TYPE_NONE) {
            param.payType = String.valueOf(mPaySelectModel.selectPayType);
        }
        param.source = "android";
        CartSupport.showProgress(context);
        OrderCreator.getOrderController().createOrder(context, param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                // The flag is set and the countdown stopped before the pay screen opens. After
                // that, neither a timer end nor a CART_TIMER_FINISH broadcast closes this screen;
                // only ORDER_PAY_DONE_ACTION does.
                mOrderCreated = true;
                mSubmitCountDown_TV.stop();
                onCreateOrderSuccess(context, data);
                OrderCreator.getOrderController().showOrderPay(context);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                onCreateOrderFailed(context, status);
            }
        });
    }

    /** The orders were made (data: their List); the pay screen opens next. */
    protected void onCreateOrderSuccess(Context context, Object data) {
    }

    protected void onCreateOrderFailed(Context context, VipAPIStatus status) {
        // Only the error is shown; the address, amounts and countdown stay as they were, so the
        // user can submit again.
        CartSupport.showError(context, status.getMessage());
    }

    /** The cart's hold ran out before any order was made: nothing is left to check out. */
    protected void onCartTimeOut() {
        // Ignored once orders exist or when detached; otherwise the tip is shown and the screen
        // closes.
        if (!mOrderCreated && getActivity() != null) {
            CartSupport.showTip(getActivity(), getString(R.string.checkout_timer_finish));
            finish();
        }
    }

    protected void finish() {
        // Broadcasts and timer callbacks can arrive after detach, when getActivity() is null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // The countdown is stopped so its listener cannot call onCartTimeOut after the fragment is
        // gone; the null check covers a view that was never bound.
        if (mSubmitCountDown_TV != null) {
            mSubmitCountDown_TV.stop();
        }
        super.onDestroy();
    }
}
