/*
 * Uses the shared address list as the manage screen. Tapping a row passes that address to the
 * controller's modify flow, and the list is requested again once the edit reports a change. A
 * cancel from the edit screen leaves the list as it is.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.cart.R;

/**
 * 收货地址管理: the user's addresses; a row opens its edit screen, the title bar adds one.
 */
public class AddressAdminFragment extends AddressListBaseFragment {

    @Override
    protected int provideTitleResId() {
        return R.string.address_admin_title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressInfo info = (AddressInfo) parent.getItemAtPosition(position);
        mAddressController.modifyAddress(getActivity(), info, new ModifyAddressCallback() {
            @Override
            public void onAddressModified(AddressInfo addressInfo) {
                requestAddressList();
            }

            @Override
            public void onUserCanceled() {
            }
        });
    }
}
