/*
 * Shows the detail of a return for the order the order controller currently holds. initData shows
 * a progress indicator and requests the return detail by that order's number. The callback passes
 * the result to setData, which fills the amount and address sections and highlights the progress
 * steps from the numeric return status. The total row toggles the amount breakdown, and two help
 * icons open explanation dialogs. A local broadcast receiver, registered in initListener and
 * released in onDestroy, also hides the progress indicator.
 */
package com.jalsalia.flower.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;
import com.jalsalia.flower.R;

public class HXReturnInfoActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The total row that the user taps, and the breakdown block it expands or collapses.
	 */
	protected View return_total_warp_LL, return_gold_info_LL;
	protected ImageView return_total_arrow_IV;
	/**
	 * Step labels one to four act as progress markers; setData turns a leading run of them white
	 * on the bg_num_angle background, depending on the status.
	 */
	protected TextView return_step_one_IV, return_step_two_IV,
			return_step_three_IV, return_step_four_IV, return_total_TV,
			return_goods_total_gold_TV, return_active_TV, return_coupon_TV,
			return_freight_TV, return_vip_TV, return_old_road_TV,
			return_gift_card_TV, return_name_TV, return_post_TV,
			return_phone_TV, return_email_TV, return_address_TV,freight_TV;
	protected View return_info_amount_Layout, return_info_address_Layout;
	protected View return_step_layout;
	protected ImageView return_step_three_icon, return_step_end_icon;

	/**
	 * Hides the progress indicator when the detail's answer is broadcast; registered in
	 * initListener, unregistered in onDestroy.
	 */
	protected MyReceiver receiver = new MyReceiver();

	@Override
	protected int provideLayoutResId() {
		return R.layout.return_info_layout_sdk;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		return_total_warp_LL = findViewById(R.id.return_total_warp_ll);
		return_total_arrow_IV = (ImageView) findViewById(R.id.return_total_arrow_iv);
		return_gold_info_LL = findViewById(R.id.return_gold_info_ll);
		return_total_TV = (TextView) findViewById(R.id.return_total_tv);
		return_goods_total_gold_TV = (TextView) findViewById(R.id.return_goods_total_gold_tv);
		return_active_TV = (TextView) findViewById(R.id.return_active_tv);
		return_coupon_TV = (TextView) findViewById(R.id.return_coupon_tv);
		freight_TV=(TextView) findViewById(R.id.freight_tv);
		return_freight_TV = (TextView) findViewById(R.id.return_freight_tv);
		return_vip_TV = (TextView) findViewById(R.id.return_vip_tv);
		return_old_road_TV = (TextView) findViewById(R.id.return_old_road_tv);
		return_gift_card_TV = (TextView) findViewById(R.id.return_gift_card_tv);
		return_name_TV = (TextView) findViewById(R.id.return_name_tv);
		return_post_TV = (TextView) findViewById(R.id.return_post_tv);
		return_phone_TV = (TextView) findViewById(R.id.return_phone_tv);
		return_email_TV = (TextView) findViewById(R.id.return_email_tv);
		return_address_TV = (TextView) findViewById(R.id.return_address_tv);
		return_info_amount_Layout = findViewById(R.id.return_info_amount_layout);
		return_info_address_Layout = findViewById(R.id.return_info_address_layout);
		return_step_layout = findViewById(R.id.return_step_layout);
		return_step_one_IV = (TextView) findViewById(R.id.step1);
		return_step_two_IV = (TextView) findViewById(R.id.step2);
		return_step_three_IV = (TextView) findViewById(R.id.step3);
		return_step_four_IV = (TextView) findViewById(R.id.step4);
		return_step_three_icon = (ImageView) findViewById(R.id.step3_help_goods_explain);
		return_step_end_icon = (ImageView) findViewById(R.id.step5_help_arrive_time_explain);
	}

	@Override
	protected void initListener() {
		return_total_warp_LL.setOnClickListener(this);
		return_step_three_icon.setOnClickListener(this);
		return_step_end_icon.setOnClickListener(this);
		LocalBroadcasts.registerLocalReceiver(receiver, ReturnActionConstants.RETURN_DETAIL_SUCCESS, ReturnActionConstants.RETURN_DETAIL_FAILED);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Progress is shown before the request so that both callback branches and the receiver
		// have an indicator to hide.
		CartSupport.showProgress(this);

		// The request is sent only when a current order with a non-null order number exists; both
		// are read again from the controller for the call.
		if (OrderCreator.getOrderController().getCurrentOrder() != null
				&& OrderCreator.getOrderController().getCurrentOrder().orderSn != null) {
			ReturnCreator.getReturnController().getReturnDetail(this, OrderCreator.getOrderController().getCurrentOrder().orderSn,
					new VipAPICallback() {
						@Override
						public void onSuccess(Object data) {
							// A null result leaves the views as laid out, but the progress
							// indicator is hidden either way.
							if (data != null) {
								setData((ReturnDetail) data);
							}
							CartSupport.hideProgress(HXReturnInfoActivity.this);
						}

						@Override
						public void onFailed(VipAPIStatus exceptionStatus) {
							// On failure the status message is shown as a toast, and the screen
							// keeps its layout defaults.
							ToastUtils.showToast(exceptionStatus.getMessage());
							CartSupport.hideProgress(HXReturnInfoActivity.this);
						}
					});
		}

	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initListener; the receiver is created with the activity
		// and released only here.
		LocalBroadcasts.unregisterLocalReceiver(receiver);
	}

	protected void setData(ReturnDetail returnDetail) {
		// With no amount block the whole amount section is hidden; otherwise each money field goes
		// through formalValue, so a missing value shows as empty text.
		if (returnDetail.returnAmount == null) {
			return_info_amount_Layout.setVisibility(View.GONE);
		} else {
			return_info_amount_Layout.setVisibility(View.VISIBLE);
			return_total_TV.setText(formalValue(returnDetail.returnAmount.totalMoney));
			return_goods_total_gold_TV
					.setText(formalValue(returnDetail.returnAmount.totalGoodsMoney));
			return_active_TV.setText(formalValue(returnDetail.returnAmount.activeFavMoney));
			return_coupon_TV.setText(formalValue(returnDetail.returnAmount.couponMoney));
			// freight_TV receives returnCarriage, while return_freight_TV receives
			// returnBackCarriage.
			freight_TV.setText(formalValue(returnDetail.returnAmount.returnCarriage));
			return_freight_TV.setText(formalValue(returnDetail.returnAmount.returnBackCarriage));
			return_vip_TV.setText(formalValue(returnDetail.returnAmount.returnSurplus));
			return_old_road_TV.setText(formalValue(returnDetail.returnAmount.returnMoney));
			return_gift_card_TV
					.setText(formalValue(returnDetail.returnAmount.returnGifCard));
		}

		// The status string is parsed as a base-ten integer; null or empty yields 0, which matches
		// no case below, so the address and step sections are both hidden.
		String orderStatusStr = formalValue(returnDetail.status);
		int orderStatus = 0;
		if (!TextUtils.isEmpty(orderStatusStr)) {
			orderStatus = Integer.parseInt(orderStatusStr);
		}
		

		// The address is shown only when an address block exists and the status is 51, 54 or 57;
		// those are also the statuses that highlight exactly two steps below.
		if (returnDetail.returnAddress == null) {
			return_info_address_Layout.setVisibility(View.GONE);
		} else {
			switch (orderStatus) {
			case 51:
			case 54:
			case 57:
				return_info_address_Layout.setVisibility(View.VISIBLE);
				return_name_TV.setText(formalValue(returnDetail.returnAddress.consignee));
				return_post_TV.setText(formalValue(returnDetail.returnAddress.postCode));
				return_phone_TV.setText(formalValue(returnDetail.returnAddress.telephone));
				return_email_TV.setText(formalValue(returnDetail.returnAddress.email));
				return_address_TV.setText(formalValue(returnDetail.returnAddress.address));
				break;
			default:
				return_info_address_Layout.setVisibility(View.GONE);
				break;
			}
		}

		// Maps the status to how many step markers are highlighted, counted from the first: one
		// for 23, 24, 41, 46 and 53; two for 51, 54 and 57; three for 58; all four for 45, 47, 49,
		// 52 and 59. Any other status hides the step layout. For example, "58" parses to 58 and
		// marks steps one to three.
		switch (orderStatus) {
		case 23:
		case 24:
		case 41:
		case 46:
		case 53:
			return_step_one_IV.setTextColor(getResources().getColor(R.color.white));
			return_step_one_IV.setBackgroundResource(R.drawable.bg_num_angle);
			return_step_layout.setVisibility(View.VISIBLE);
			break;
		case 45:
		case 47:
		case 49:
		case 52:
		case 59:
			return_step_one_IV.setTextColor(getResources().getColor(R.color.white));
			return_step_two_IV.setTextColor(getResources().getColor(R.color.white));
			return_step_three_IV.setTextColor(getResources().getColor(R.color.white));
			return_step_four_IV.setTextColor(getResources().getColor(R.color.white));
			return_step_one_IV.setBackgroundResource(R.drawable.bg_num_angle);
			return_step_two_IV.setBackgroundResource(R.drawable.bg_num_angle);
			return_step_three_IV.setBackgroundResource(R.drawable.bg_num_angle);
			return_step_four_IV.setBackgroundResource(R.drawable.bg_num_angle);
			return_step_layout.setVisibility(View.VISIBLE);
			break;
		case 51:
		case 54:
		case 57:
			return_step_one_IV.setTextColor(getResources().getColor(R.color.white));
			return_step_two_IV.setTextColor(getResources().getColor(R.color.white));
			return_step_one_IV.setBackgroundResource(R.drawable.bg_num_angle);
			return_step_two_IV.setBackgroundResource(R.drawable.bg_num_angle);
			return_step_layout.setVisibility(View.VISIBLE);
			break;
		case 58:
			return_step_one_IV.setTextColor(getResources().getColor(R.color.white));
			return_step_two_IV.setTextColor(getResources().getColor(R.color.white));
			return_step_three_IV.setTextColor(getResources().getColor(R.color.white));
			return_step_one_IV.setBackgroundResource(R.drawable.bg_num_angle);
			return_step_two_IV.setBackgroundResource(R.drawable.bg_num_angle);
			return_step_three_IV.setBackgroundResource(R.drawable.bg_num_angle);
			return_step_layout.setVisibility(View.VISIBLE);
			break;
		default:
			return_step_layout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Turns null or an empty string into "" and returns any other value unchanged, so setText
	 * always receives a non-null string.
	 */
	protected String formalValue(String value) {
		if (TextUtils.isEmpty(value)) {
			return "";
		}

		return value;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(return_total_warp_LL)) {
			// The new state is the opposite of the breakdown's visibility: if it is GONE or
			// INVISIBLE, isExpand is true and the block is shown.
			boolean isExpand = !(return_gold_info_LL.getVisibility() == View.VISIBLE);
			expand(isExpand);
		} else if (v.equals(return_step_three_icon)) {
			showReturnGoodsExplain();
		} else if (v.equals(return_step_end_icon)) {
			showArriveTimeExplain();
		}
	}

	/**
	 * Shows or hides the amount breakdown and switches the arrow icon to match: up when shown,
	 * down when hidden.
	 */
	protected void expand(boolean isExpand) {
		if (isExpand) {
			return_gold_info_LL.setVisibility(View.VISIBLE);
			return_total_arrow_IV.setImageResource(R.drawable.sdk_checkout_consignee_arrow_up);
		} else {
			return_gold_info_LL.setVisibility(View.GONE);
			return_total_arrow_IV.setImageResource(R.drawable.sdk_checkout_consignee_arrow_down);
		}
	}

	/**
	 * Opens a dialog with the return-goods explanation; the listener on its single middle button
	 * does nothing itself.
	 */
	protected void showReturnGoodsExplain() {
		new CustomDialogBuilder(this)
				.title(R.string.return_flow_explaint_goods_title)
				.text(R.string.return_flow_explain_goods_content)
				.midBtn(R.string.know, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).build().show();
	}

	/**
	 * Same dialog pattern as showReturnGoodsExplain, with the arrival-time title and text.
	 */
	protected void showArriveTimeExplain() {
		new CustomDialogBuilder(this)
				.title(R.string.return_flow_explaint_arrive_time_title)
				.text(R.string.return_flow_explain_arrive_time_content)
				.midBtn(R.string.know, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).build().show();
	}

	/**
	 * onReceive does not look at the intent's action, so success and failure broadcasts are
	 * handled alike.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			CartSupport.hideProgress(HXReturnInfoActivity.this);
		}

	}

}
