package com.synerel.sdk.checkout.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.ui.adapter.AddressListAdapter;
import com.synerel.sdk.checkout.R;

/**
 * The address rows of the checkout: the address list row with a mark on the chosen address and
 * the edit entry in its own area.
 */
public class CheckoutAddressListAdapter extends AddressListAdapter {

    protected RadioButton mSelState_RB;
    protected View mEdit_Layout;

    protected AddressInfo mSelectedAddressInfo;

    public CheckoutAddressListAdapter(Context context) {
        super(context);
    }

    /** The address the checkout sends the orders to; its row is marked. */
    public void setSelectedAddressInfo(AddressInfo addressInfo) {
        mSelectedAddressInfo = addressInfo;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_checkout_address_item, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    @Override
    protected void findViews(int position, View convertView) {
        super.findViews(position, convertView);
        mSelState_RB = ViewHolderUtil.get(convertView, R.id.consignee_item_selstate_rb);
        mEdit_Layout = ViewHolderUtil.get(convertView, R.id.checkout_address_edit_layout);
    }

    @Override
    protected void initData(int position, View convertView) {
        super.initData(position, convertView);
        mSelState_RB.setChecked(ObjectUtils.equals(getItem(position), mSelectedAddressInfo));
    }
}
