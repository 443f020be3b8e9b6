/*
 * Customises the SDK checkout fragment. It tracks the page and the invoice choice, opens address
 * selection from the current-address area, and toggles a collapsible money detail panel filled
 * from the checkout amounts. After an order is created it schedules local order timers on a
 * background thread. Payment is tracked through a CHECKOUT_PAY_SUCCESS broadcast, and isCreated
 * and isPaySuccessed together decide in onStart whether the screen closes when the user returns to
 * it.
 */
package com.jalsalia.flower.cart.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.SelectAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.ui.NewCheckoutMainFragment;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.notification.OrderTimerService;

import java.util.HashMap;
import java.util.List;

/**
 * @Description : 订单提交页面（完成订单）
 * @File : HXNewCheckoutMainFragment.java
 */
public class HXNewCheckoutMainFragment extends NewCheckoutMainFragment implements View.OnClickListener {
	/** 支付成功 */
	public static final String CHECKOUT_PAY_SUCCESS = HXNewCheckoutMainFragment.class.getName() + ".CHECKOUT_PAY_SUCCESS";

	/**
	 * Title money line in the detail header; it is filled with the pay total, the same value shown
	 * in mSum_TV.
	 */
	protected TextView mCheckout_title_money;

	protected View mCheckout_money_detail_ly;

	/**
	 * Flipped by showMoneyDetailView; the panel starts collapsed.
	 */
	protected boolean mIsMoneyDetailShowed = false;

	@Override
	public void onStart() {
		super.onStart();
		CpPage page = new CpPage(Cp.page.SETTLEACCOUNTS_PAGE);
		CpPage.enter(page);

		// 微信支付已下单但未收到支付成功时，关闭页面（订单留在待支付订单中）
		if (mPaySelectModel != null && mPaySelectModel.selectPayType == 1 && isCreated && !isPaySuccessed) {
			getActivity().finish();

		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		mCurrentAddress_Layout.setOnClickListener(this);
		mCurrentAddressContainer_Layout.setOnClickListener(this);

		mCheckout_money_detail_ly.setOnClickListener(this);

	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);

		mCurrentAddress_Layout.findViewById(R.id.consignee_item_selstate_rb).setVisibility(View.GONE);
		mCheckout_title_money = (TextView) mMoneyDetailRootView.findViewById(R.id.checkout_money_detail_ly_tv);
		// Both views come from mMoneyDetailRootView; initListener later attaches the click handler
		// to mCheckout_money_detail_ly.
		mCheckout_money_detail_ly = mMoneyDetailRootView.findViewById(R.id.checkout_money_detail_ly);
	}

	@Override
	protected String[] provideBroadcastActions() {
		// CHECKOUT_PAY_SUCCESS is added to the base actions so onReceiveBroadcast can record a
		// completed payment.
		return new String[] { AddressActionConstants.ADDRESS_LIST_REFRESH, CartActionConstants.CART_TIMER_FINISH, OrderActionConstants.ORDER_PAY_DONE_ACTION, CHECKOUT_PAY_SUCCESS };
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		// This action is handled here only, without calling super; every other action keeps the
		// base behaviour.
		if (CHECKOUT_PAY_SUCCESS.equals(action)) {
			isPaySuccessed = true;
		} else {
			super.onReceiveBroadcast(action, intent);
		}
	}

	@Override
	protected void updateAddressView() {
		super.updateAddressView();
		mAddAddress_Layout.setVisibility(View.GONE);
	}

	@Override
	protected void onBillClicked(View view) {
		super.onBillClicked(view);

		// invoice_id is 1 when the bill check is selected after the base toggle, otherwise 2.
		CpEvent.trig(Cp.event.NEED_INVOICE_EVENT, "{\"invoice_id\":\"" + (mBillCheck_IV.isSelected() ? 1 : 2) + "\"}");
	}

	@Override
	public void onClick(View v) {
		// Both the address row and its container open the same address picker; a cancelled pick
		// leaves the address unchanged.
		if (v.getId() == mCurrentAddress_Layout.getId() || v.getId() == mCurrentAddressContainer_Layout.getId()) {
			AddressCreator.getAddressController().selectAddress(getActivity(), new SelectAddressCallback() {

				@Override
				public void onAddressSelected(AddressInfo selectedInfo) {
					setSelectedAddressInfoWhenChanged(selectedInfo);
				}

				@Override
				public void onUserCanceled() {
				}
			});
		} else if (v.getId() == mCheckout_money_detail_ly.getId()) {
			showMoneyDetailView();
		}
	}

	/** 显示清单 */
	protected void showMoneyDetailView() {
		// Each call flips the state: from collapsed it shows the container and rotates the arrow
		// 180 degrees on the X axis; from expanded it hides the container and resets the rotation
		// to 0.
		if (mIsMoneyDetailShowed) {
			mIsMoneyDetailShowed = false;
			mMoneyDetailContainer.setVisibility(View.GONE);
			mCheckout_money_detail_ly.findViewById(R.id.checkout_money_detail_ly_iv).setRotationX(0);
		} else {
			mIsMoneyDetailShowed = true;
			mMoneyDetailContainer.setVisibility(View.VISIBLE);
			mCheckout_money_detail_ly.findViewById(R.id.checkout_money_detail_ly_iv).setRotationX(180);
		}
	}

	/**
	 * 更新费用金额总额（清单页面首部）
	 */
	@Override
	protected void updateMoneyDetailView() {
		CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo != null && mCheckoutInfo.amount != null ? mCheckoutInfo.amount : null;
		// With no amounts, every value is cleared, the sum layout is hidden and the countdown is
		// stopped.
		if (amountTotalInfo == null) {
			mGoods_total_value_TV.setText(null);
			mFavActive_total_layout.setVisibility(View.GONE);
			mFavActive_total_value_TV.setText(null);
			mGiftCard_total_value_TV.setText(null);
			mSum_TV.setText(null);
			mSaved_TV.setText(null);
			mCheckout_title_money.setText(null);
			mCheckou_sum_Layout.setVisibility(View.GONE);
			mSubmitCountDown_TV.stop();
			updateFreights(null);
		} else {
			mGoods_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.goodsTotal));
			if (amountTotalInfo.hasActiveFavTotal()) {
				mFavActive_total_value_TV.setText(String.format(mMoneyMinusFormat, amountTotalInfo.activeFavTotal));
				mFavActive_total_layout.setVisibility(View.VISIBLE);
			} else {
				mFavActive_total_value_TV.setText(null);
				mFavActive_total_layout.setVisibility(View.GONE);
			}
			mGiftCard_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.couponTotal));
			mSum_TV.setText(String.format(mMoneyFormat, amountTotalInfo.payTotal));
			mSaved_TV.setText(String.format(mMoneyFormat, amountTotalInfo.savingGoodsTotal));
			mCheckout_title_money.setText(String.format(mMoneyFormat, amountTotalInfo.payTotal));
			// The sum layout with its countdown is shown only while the cart's remaining time is
			// above zero.
			if (CartCreator.getCartController().getRemainingTime() > 0) {
				mCheckou_sum_Layout.setVisibility(View.VISIBLE);
				mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
			} else {
				mCheckou_sum_Layout.setVisibility(View.GONE);
			}
			mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
			updateFreights(amountTotalInfo.amountList);
		}
	}

	/**
	 * 显示详细清单的运费部分
	 *
	 * @param amountList
	 */
	@Override
	protected void updateFreights(List<CheckoutInfo.AmountTotalInfo> amountList) {
		// Rows are cleared first so repeated updates do not stack duplicate freight rows.
		mCheckout_detail_freight_Layout.removeAllViews();
		if (amountList != null) {
			// When amountList is non-null, one row is added per entry of
			// mCheckoutInfo.amount.amountList, showing the supplier name and shipping fee.
			for (int i = 0; i < mCheckoutInfo.amount.amountList.size(); i++) {
				CheckoutInfo.AmountTotalInfo amount = mCheckoutInfo.amount.amountList.get(i);
				// 详细清单列表里添加项
				View itemView = mLayoutInflater.inflate(R.layout.sdk_checkout_detail_freight_item, mCheckout_detail_freight_Layout, false);
				TextView nameTV = (TextView) itemView.findViewById(R.id.checkout_freight_item_name_tv);
				TextView valueTV = (TextView) itemView.findViewById(R.id.checkout_freight_item_value_tv);
				nameTV.setText(amount.supplierName);
				// A fee that parses to 0, e.g. "0.00", shows the free-shipping text instead of a
				// formatted amount.
				if (NumberUtils.getDouble(amount.shippingFee) == 0) {
					valueTV.setText("免运费");
				} else {
					valueTV.setText(getString(R.string.cart_money, amount.shippingFee));
				}
				mCheckout_detail_freight_Layout.addView(itemView);
			}
		}
	}

	/**
	 * 地址选择结果回调，区别与地址重选回调
	 *
	 * @param addressInfo
	 */
	@Override
	protected void onAddressSelected(AddressInfo addressInfo) {
		// Equal addresses mean nothing changed, so the picker is reopened; a different address is
		// applied directly.
		if (ObjectUtils.equals(mSelectedAddressInfo, addressInfo)) {
			// 地址没有变更，重新选择地址
			AddressCreator.getAddressController().selectAddress(getActivity(), new SelectAddressCallback() {

				@Override
				public void onAddressSelected(AddressInfo selectedInfo) {
					setSelectedAddressInfoWhenChanged(selectedInfo);
				}

				@Override
				public void onUserCanceled() {
				}
			});
		} else {
			// 地址已经变更
			setSelectedAddressInfoWhenChanged(addressInfo);
		}
	}

	// 定时发送本地通知
	protected boolean isCreated = false;
	protected boolean isPaySuccessed = false;

	@Override
	protected void onCreateOrderSuccess(final Context context, final Object object) {
		// A null result leaves isCreated false, so onStart will not close the page and no timer
		// starts.
		if (object != null) {
			isCreated = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The result is cast to a list of Order; building the timer map runs on this
					// thread, off the UI thread.
					startOrderTimer(context, (List<Order>) object);
				}
			}).start();
		}
	}

	/**
	 * 启动订单定时服务
	 *
	 * @param context
	 *            上下文
	 * @param orderList
	 *            订单列表
	 */
	private void startOrderTimer(Context context, final List<Order> orderList) {
		HashMap<String, Long> orderTimerMap = new HashMap<String, Long>();
		for (Order order : orderList) {
			// An addTime shorter than 13 digits is taken as seconds and padded to milliseconds,
			// e.g. "1234567890" becomes 1234567890000; a non-numeric value makes parseLong throw
			// on the background thread.
			long addTimeLong = Long.parseLong(order.addTime.length() < 13 ? order.addTime + "000" : order.addTime);
			// 下单时间加30分钟
			addTimeLong = addTimeLong + 1800000;
			orderTimerMap.put(order.orderSn, addTimeLong);
		}
		OrderTimerService.startOrderTimeService(orderTimerMap, context);
	}
}
