/*
 * Reuses the SDK checkout address list rows but, after the base class binds each row, hides its
 * selection radio button and edit layout.
 */
package com.jalsalia.flower.cart.ui;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.checkout.ui.CheckoutAddressListAdapter;

public class HXCheckoutAddressListAdapter extends CheckoutAddressListAdapter {
	public HXCheckoutAddressListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void findViews(int position, View convertView) {
		super.findViews(position, convertView);
		mSelState_RB.setVisibility(View.GONE); // 隐藏选中状态按钮
		mEdit_Layout.setVisibility(View.GONE); // 隐藏编辑按钮
	}
}
