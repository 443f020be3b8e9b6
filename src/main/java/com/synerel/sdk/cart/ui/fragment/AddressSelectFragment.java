package com.synerel.sdk.cart.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.cart.R;

/**
 * 选择收货地址: the user's addresses; tapping a row hands it to selectAddress's caller and closes.
 * Leaving without a choice tells the caller so.
 */
public class AddressSelectFragment extends AddressListBaseFragment {

    private boolean mSelected;

    @Override
    protected int provideTitleResId() {
        return R.string.address_select_title;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressInfo info = (AddressInfo) parent.getItemAtPosition(position);
        mSelected = true;
        mAddressController.onAddressSelected(info);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        if (!mSelected && getActivity() != null && getActivity().isFinishing()) {
            mAddressController.cancelSelectAddress();
        }
        super.onDestroy();
    }
}
