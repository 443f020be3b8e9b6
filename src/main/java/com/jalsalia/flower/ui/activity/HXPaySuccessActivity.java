/*
 * Shows the screen reached after a payment succeeds. initData asks the order module to refresh its
 * orders, and the two buttons found in initView either open the order list or go back home through
 * PaySupport; the left title action just closes the screen.
 */
package com.jalsalia.flower.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.Order;
import com.jalsalia.flower.R;

public class HXPaySuccessActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mOrderListBtn;
	private Button mOrderHomeBtn;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_pay_success;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mOrderListBtn = (Button) findViewById(R.id.order_list_btn);
		mOrderHomeBtn = (Button) findViewById(R.id.order_buy_btn);
	}

	@Override
	protected void initListener() {
		mOrderListBtn.setOnClickListener(this);
		mOrderHomeBtn.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Order.refreshOrder(this);
	}

	@Override
	public void onClick(View view) {
		// Buttons are matched against the fields bound in initView, so any other view that reaches
		// this listener is ignored.
		if (view.equals(mOrderListBtn)) {
			OrderActivity.startMe(this);
		} else if (view.equals(mOrderHomeBtn)) {
			PaySupport.goHome(this);
		}
	}

	@Override
	public void onLeftClicked() {
		finish();
	}
}
