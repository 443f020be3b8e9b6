/*
 * Address picker list built on the SDK selection fragment, recording page entry on each start. It
 * styles the divider, binds the app's list adapter and wraps the list in HXVaryViewHelper for
 * loading, data and error views. requestAddressList loads the list through the address controller
 * and retries from the error view's click.
 */
package com.jalsalia.flower.ui.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.ui.fragment.AddressSelectFragment;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.ui.adapter.HXAddressListAdapter;
import com.jalsalia.flower.utils.HXVaryViewHelper;

public class HXAddressSelectFragment extends AddressSelectFragment {

    private HXVaryViewHelper hxVaryViewHelper;

    @Override
    public void onStart() {
        super.onStart();
        // Recorded on every onStart, so returning to this screen counts as a new entry.
        CpPage page = new CpPage(Cp.page.SELECT_ADDRESS_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mAddressList_LV.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.HX_Line_Height));
        mAddressList_LV.setDivider(new ColorDrawable(getResources().getColor(R.color.HX_C3_Alpha)));
        // Used by requestAddressList, so it must exist before initData's first request.
        hxVaryViewHelper = new HXVaryViewHelper(mAddressList_LV);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mAddressController = AddressCreator.getAddressController();
        // No modified listener is attached here, so adapter edits do not trigger
        // requestAddressList from this class.
        mAddressListAdapter = new HXAddressListAdapter(getActivity());
        mAddressList_LV.setAdapter(mAddressListAdapter);
        updateDataToUI(true);
        requestAddressList();
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        if(hasSDKTitleBar()){
            // Adds the add icon only when an SDK title bar exists.
            getSDKTitleBar().setRight(0, R.drawable.sl_btn_add, 1);
        }
    }

    @Override
    protected void requestAddressList() {
        final Context context = getActivity();
        // Loading view first; success shows the data view before the base handler runs, and
        // failure shows an error view whose click retries this method.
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
