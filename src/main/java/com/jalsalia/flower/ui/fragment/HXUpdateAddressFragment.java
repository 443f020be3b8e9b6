/*
 * Edit-address screen built on the SDK update fragment, sharing the add screen's layout. A masked
 * mobile number is cleared when the field gains focus. Deletions and entry to the receive-time
 * page are recorded. Area validation repeats the add screen's checks from province down to the
 * detail address, saving area data only when all pass. generateAddressInfo returns the
 * controller's current modify address.
 */
package com.jalsalia.flower.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.cart.ui.fragment.UpdateAddressFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.utils.EmojiFilter;

public class HXUpdateAddressFragment extends UpdateAddressFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.hx_modify_address;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mContactMobile_ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 获得焦点时清空带掩码的手机号
                if (hasFocus && mContactMobile_ET.getText().toString().contains("*")) {
                    mContactMobile_ET.setText("");
                }
            }
        });
    }

    @Override
    protected void onDeleteBtnClicked(View v) {
        // The base delete runs first, then the delete event is recorded.
        super.onDeleteBtnClicked(v);
        CpEvent.trig(Cp.event.DEL_ADDRESSDETAIL_EVENT);
    }

    @Override
    protected boolean validateAndSaveAreaLevelData() {
        // True only after every check passes and saveAreaData stores the trimmed detail; each
        // failure shows one tip.
        boolean isPassFormat = false;

        Context context = getActivity();
        if(TextUtils.isEmpty(mProvince_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_province));
        }else if(TextUtils.isEmpty(mCity_TV.getText())){
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_city));
        }else if(TextUtils.isEmpty(mDistrict_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_district));
        }else if(TextUtils.isEmpty(mStreet_TV.getText())) {
            CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_street));
        }else if(mFinalAreaLevelInfo == null){
            //请求街道的详情
            requestStreetDetail();
        }else{
            String addressDetail = mAddressDetail_ET.getText().toString().trim();
            if(TextUtils.isEmpty(addressDetail)) {
                CartSupport.showTip(context, context.getString(R.string.address_edit_tip_no_detailaddress));
            }else if(EmojiFilter.containsEmoji(addressDetail)){
                CartSupport.showTip(context, context.getString(R.string.address_fobid_emoji_tip));
            }else if(addressDetail.length() > mDetailAddressThreshold){
                CartSupport.showTip(context, context.getString(R.string.address_edit_tip_address_over_length));
            }else{
                saveAreaData(addressDetail);
                isPassFormat = true;
            }
        }
        return isPassFormat;
    }

    @Override
    protected void onTransportDayClicked(View v) {
        super.onTransportDayClicked(v);
        // After the base handler, records entry to the receive-time selection page.
        CpPage page = new CpPage(Cp.page.SELECT_RECEIVE_TIME_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected AddressInfo generateAddressInfo() {
        // Returns the address the controller holds as being modified, instead of building a new
        // AddressInfo.
        return mAddressController.getCurrentModifyAddressInfo();
    }
}
