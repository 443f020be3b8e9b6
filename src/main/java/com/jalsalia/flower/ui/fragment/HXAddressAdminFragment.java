/*
 * Address management list built on the SDK fragment: it styles the list divider and binds the
 * app's own list adapter. HXVaryViewHelper wraps the list to switch between loading, data and
 * error views. Each refresh path here, whether the adapter's modified callback, a newly added
 * address or an error retry tap, ends in requestAddressList, which reloads the whole list from the
 * address controller.
 */
package com.jalsalia.flower.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.ui.fragment.AddressAdminFragment;
import com.jalsalia.flower.R;
import com.jalsalia.flower.ui.adapter.HXAddressListAdapter;
import com.jalsalia.flower.utils.HXVaryViewHelper;

public class HXAddressAdminFragment extends AddressAdminFragment {

    /**
     * Created in initView and used by requestAddressList, so it must be set before the first
     * request that initData issues.
     */
    private HXVaryViewHelper hxVaryViewHelper;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mAddressList_LV.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.HX_Line_Height));
        mAddressList_LV.setDivider(new ColorDrawable(getResources().getColor(R.color.HX_C3_Alpha)));
        hxVaryViewHelper = new HXVaryViewHelper(mAddressList_LV);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Controller and adapter are created here instead of by the base class, and the adapter's
        // modified callback reloads the list.
        mAddressController = AddressCreator.getAddressController();
        mAddressListAdapter = new HXAddressListAdapter(getActivity());
        ((HXAddressListAdapter)mAddressListAdapter).setAddressModifiedListener(new HXAddressListAdapter.IAddressModifiedListener() {
            @Override
            public void onAddressModified() {
                requestAddressList();
            }
        });
        mAddressList_LV.setAdapter(mAddressListAdapter);
        updateDataToUI(true);
        requestAddressList();
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        if(hasSDKTitleBar()){
            // Puts the add icon on the right of the title bar, guarded because the fragment may
            // have no SDK title bar.
            getSDKTitleBar().setRight(0, R.drawable.sl_btn_add, 1);
        }
    }

    @Override
    protected void enterAddAddress() {
        // Opens the add-address flow; a new address reloads the list, and a cancel leaves it
        // unchanged.
        mAddressController.addAddress(getActivity(), new AddAddressCallback() {

            @Override
            public void onAddressAdded(AddressInfo newAddress) {
                requestAddressList();
            }

            @Override
            public void onUserCanceled() {
            }

        });
    }

    @Override
    protected void requestAddressList() {
        // The context is taken once, so both callbacks pass the same activity to the base
        // handlers.
        final Context context = getActivity();
        // Loading view first; success switches to the data view before the base class handles the
        // data, and failure lets the base class handle the error before an error view whose click
        // calls this method again.
        hxVaryViewHelper.showLoadingView(null);
        mAddressController.requestAddressList(context, new VipAPICallback() {

            @Override
            public void onSuccess(Object rawData) {
                hxVaryViewHelper.showDataView();
                onRequestAddressListSuccess(context, rawData);
            }

            @Override
            public void onFailed(VipAPIStatus errStatus) {
                onRequestAddressListFailed(context, errStatus);
                hxVaryViewHelper.showErrorView(null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestAddressList();
                    }
                });
            }
        });
    }
}
