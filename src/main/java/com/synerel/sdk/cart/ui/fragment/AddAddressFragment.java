package com.synerel.sdk.cart.ui.fragment;

import android.view.View;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;

/**
 * 新增收货地址: the address form on a new address. The first address of a user is made the
 * default by the server.
 */
public class AddAddressFragment extends AddressEditBaseFragment {

    @Override
    protected AddressInfo provideAddressInfo() {
        return new AddressInfo();
    }

    @Override
    protected int provideTitleResId() {
        return R.string.address_add_title;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // nothing to delete yet
        ViewUtils.setViewGone(mDelete_BT);
    }

    @Override
    protected void onUserCanceled() {
        mAddressController.cancelAddAddress();
    }
}
