/*
 * Edits an existing address on top of AddressEditBaseFragment. The form is filled from the
 * controller's current modify address, and the screen takes the modify title. The delete button
 * asks for confirmation before deleting. Leaving without saving tells the controller through
 * cancelModifyAddress.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;

/**
 * 修改收货地址: the address form on the address AddressController.modifyAddress was given (its
 * copy, which the form is saved into), with a delete button.
 */
public class UpdateAddressFragment extends AddressEditBaseFragment {

    @Override
    protected AddressInfo provideAddressInfo() {
        return AddressCreator.getAddressController().getCurrentModifyAddressInfo();
    }

    @Override
    protected int provideTitleResId() {
        return R.string.address_modify_title;
    }

    /** Asks, then deletes the address and closes. */
    @Override
    protected void onDeleteBtnClicked(View v) {
        // The Activity is read once, at the click, and the same reference is used later by the
        // confirm callback.
        final Context context = getActivity();
        new CustomDialogBuilder(context).text(R.string.address_delete_confirm)
                .leftBtn(R.string.address_cancel, null)
                .rightBtn(R.string.address_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAddress(context);
                    }
                }).build().show();
    }

    protected void deleteAddress(final Context context) {
        // mAddressController and mAddressInfo come from the base class. The result goes to the
        // callback that finishWithTip builds with the delete-success text.
        SDKSupport.showProgress(context);
        mAddressController.deleteAddress(context, mAddressInfo, finishWithTip(context, R.string.address_delete_success));
    }

    @Override
    protected void onUserCanceled() {
        // Lets the controller drop the pending modify address when the user leaves without saving.
        mAddressController.cancelModifyAddress();
    }
}
