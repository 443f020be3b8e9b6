/*
 * Shared list screen for addresses. initData binds an adapter, shows the controller's cached list
 * without the empty hint, then requests the list from the server; each successful answer refills
 * the adapter from the controller's list. The list is also requested again on the refresh
 * broadcast and after the add flow reports a new address. Subclasses supply the title and the row
 * click.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.AddressListAdapter;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * The list of the user's addresses shared by the manage and pick screens: loaded from the server,
 * reloaded when an address is added, changed or deleted; the title bar's right button adds one.
 */
public abstract class AddressListBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected ListView mAddressList_LV;
    protected TextView mEmpty_TV;
    protected AddressController mAddressController;
    protected AddressListAdapter mAddressListAdapter;

    protected abstract int provideTitleResId();

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_address_list;
    }

    @Override
    protected void initView(View rootView) {
        mAddressList_LV = (ListView) rootView.findViewById(R.id.address_list_lv);
        mEmpty_TV = (TextView) rootView.findViewById(R.id.address_empty_tv);
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(provideTitleResId());
            getSDKTitleBar().setRight(R.string.address_add, 0, 0);
        }
    }

    @Override
    protected void initListener() {
        mAddressList_LV.setOnItemClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The controller is fetched here so it is set before updateDataToUI and requestAddressList
        // use it below.
        mAddressController = AddressCreator.getAddressController();
        mAddressListAdapter = new AddressListAdapter(getActivity());
        mAddressList_LV.setAdapter(mAddressListAdapter);
        // Shows any list the controller already holds right away. loading is true, so an empty
        // list does not show the no-address hint yet.
        updateDataToUI(true);
        requestAddressList();
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Subscribes to the refresh action, so any sender of that broadcast makes this list
        // reload.
        return new String[]{AddressActionConstants.ADDRESS_LIST_REFRESH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (AddressActionConstants.ADDRESS_LIST_REFRESH.equals(action)) {
            requestAddressList();
        }
    }

    @Override
    public void onRightClicked() {
        enterAddAddress();
    }

    /** Opens the add screen; the list reloads with the new address. */
    protected void enterAddAddress() {
        // Cancelling the add screen changes nothing, so only onAddressAdded reloads the list.
        mAddressController.addAddress(getActivity(), new AddAddressCallback() {
            @Override
            public void onAddressAdded(AddressInfo addressInfo) {
                requestAddressList();
            }

            @Override
            public void onUserCanceled() {
            }
        });
    }

    protected void requestAddressList() {
        final Context context = getActivity();
        mAddressController.requestAddressList(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The success path does not read data; updateDataToUI reads the controller's
                // address list instead.
                onRequestAddressListSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                onRequestAddressListFailed(context, status);
            }
        });
    }

    protected void onRequestAddressListSuccess(Context context, Object data) {
        // loading is now false, so an empty answer shows the hint.
        updateDataToUI(false);
    }

    protected void onRequestAddressListFailed(Context context, VipAPIStatus status) {
        if (getActivity() != null) {
            // Negative codes show the generic network error and others the server's message.
            // Nothing shows once the fragment is detached.
            SDKSupport.getSDKSupport().showError(context, status.getCode() < 0
                    ? getString(R.string.address_network_error) : status.getMessage());
        }
    }

    /**
     * Shows the addresses as last loaded; before the first answer (loading) an empty list shows
     * no "no address" hint.
     */
    protected void updateDataToUI(boolean loading) {
        // There is nothing to fill until initData has created the adapter.
        if (mAddressListAdapter == null) {
            return;
        }
        mAddressListAdapter.setDataList(mAddressController.getAddressList());
        if (mEmpty_TV != null) {
            boolean empty = mAddressListAdapter.getCount() == 0;
            // For example, zero addresses after an answer shows the hint. Zero while loading, or
            // one or more at any time, hides it.
            mEmpty_TV.setVisibility(empty && !loading ? View.VISIBLE : View.GONE);
        }
    }
}
