/*
 * Picks the list adapter the cart SDK asks for: the three order lists and the checkout address
 * list get this app's subclasses, and every other type falls back to the SDK's default choice.
 */
package com.jalsalia.flower.cart.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.jalsalia.flower.cart.ui.HXCheckoutAddressListAdapter;

public class HXCartAdapterCreator extends CartAdapterCreator {
	@Override
	public <T> T createAdapter(Context context, ISDKAdapterCreator.SDKAdapterType type) {
		// The cast to T is unchecked, so a wrong expected type fails with ClassCastException where
		// the caller stores the result.
		return (T) createDefaultAdapter(context, type);
	}

	@Override
	public BaseAdapter createDefaultAdapter(Context context, ISDKAdapterCreator.SDKAdapterType type) {
		BaseAdapter baseAdpter = null;
		switch (type) {
		case SDK_ADAPTER_TYPE_ORDER_ALL_LIST:
			baseAdpter = new HXOrderAllListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST:
			baseAdpter = new HXOrderUnPaidListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST:
			baseAdpter = new HXOrderUnReceiveListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST:
			baseAdpter = new HXCheckoutAddressListAdapter(context);
			break;
		default:
			baseAdpter = super.createDefaultAdapter(context, type);
			break;
		}
		return baseAdpter;
	}
}
