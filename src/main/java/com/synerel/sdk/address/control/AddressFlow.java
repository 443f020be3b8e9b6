package com.synerel.sdk.address.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.address.ui.AddressActivity;
import com.synerel.sdk.custom.ISDKFragmentCreator.SDKFragmentType;

/**
 * Opens the address screens: each is AddressActivity holding the fragment that the fragment
 * creator gives for its type (the app's own where it installed one).
 */
public class AddressFlow {

    /** 地址管理 */
    public void enterManageAddress(Context context) {
        enter(context, SDKFragmentType.SDK_AddressAdminFragment);
    }

    /** 新增地址 */
    public void enterAddAddress(Context context) {
        enter(context, SDKFragmentType.SDK_AddAddressFragment);
    }

    /** 修改地址: the one AddressController.modifyAddress was given */
    public void enterModifyAddress(Context context) {
        enter(context, SDKFragmentType.SDK_UpdateAddressFragment);
    }

    /** 选择收货地址 */
    public void enterSelectAddress(Context context) {
        enter(context, SDKFragmentType.SDK_AddressSelectFragment);
    }

    protected void enter(Context context, SDKFragmentType type) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra(AddressActivity.EXTRA_FRAGMENT_TYPE, type.name());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
