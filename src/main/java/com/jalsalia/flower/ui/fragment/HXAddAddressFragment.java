/*
 * Add-address screen built on the SDK add-address fragment, using its own layout and turning the
 * base delete button into a Save button while hiding the title bar's right action. Both Save and
 * the title bar submit run onTitlebarSubmit, which blocks re-entry with the processing flag. It
 * then checks the name or ID card, the mobile number and the transport day in order, saves the
 * contact data, and validates the area levels and detail address. doSubmit is called only if all
 * of these pass. Each failed check shows one tip and stops.
 */
package com.jalsalia.flower.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.ui.fragment.AddAddressFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.utils.EmojiFilter;

public class HXAddAddressFragment extends AddAddressFragment {

    /**
     * Re-entry guard for onTitlebarSubmit: set true on entry and reset to false on each return
     * path, so a second tap during a submit returns at once.
     */
    private boolean processing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.hx_modify_address;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Shows the base class's delete button and relabels it Save; its click reaches
        // onDeleteBtnClicked below, which submits rather than deletes.
        ViewUtils.setViewVisible(mDelete_BT);
        ((Button) mDelete_BT).setText( getText(R.string.save));
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        // Hides the title bar's right-hand action, leaving the relabelled button as the visible
        // submit control.
        getSDKTitleBar().setRightVisibility(View.GONE);
    }

    @Override
    protected void onDeleteBtnClicked(View v) {
        // The delete button acts as Save here, so its click runs the same submit path as the title
        // bar.
        onTitlebarSubmit();
    }

    @Override
    protected void onTransportDayClicked(View v) {
        super.onTransportDayClicked(v);
        // After the base handler opens the choice, records entry to the receive-time selection
        // page.
        CpPage page = new CpPage(Cp.page.SELECT_RECEIVE_TIME_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected void onTitlebarSubmit() {
        if(processing){
            return;
        }
        processing = true;
        String name = null, idcard = null;
        // With haitao transport enabled and an ID-card view present, name and ID card both come
        // from that view after it validates; otherwise only the contact name field is read and
        // idcard stays null.
        if (CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {
            if (!mVerifyIdCardView.validateVerify()) {
                processing = false;
                return;
            }

            name = mVerifyIdCardView.getName();
            idcard = mVerifyIdCardView.getIdCard();
        } else {
            //验证联系人
            if (mContactName_ET != null) {
                name = mContactName_ET.getText().toString().trim();
            }

            // Covers both a missing name field (name still null) and an entry that is blank after
            // trimming.
            if (TextUtils.isEmpty(name)) {
                CartSupport.showTip(getActivity(),getString(R.string.address_edit_tip_no_name));
                processing = false;
                return;
            }

            // The name must pass StringHelper.isChinese before its length is checked; with a
            // threshold of 10, a 12-character name is rejected and a 10-character one passes.
            if (!StringHelper.isChinese(name)) {
                CartSupport.showTip(getActivity(),getString(R.string.address_edit_tip_name_errchar));
                processing = false;
                return;
            }

            if(name.length() > mNameLenThreshold){
                CartSupport.showTip(getActivity(),getString(R.string.address_edit_tip_name_over_length));
                processing = false;
                return;
            }
        }

        //联系电话
        String mobile = mContactMobile_ET.getText().toString().trim();
        // Only the first failing check shows a tip: empty mobile, then bad mobile format, then no
        // transport day chosen.
        if (TextUtils.isEmpty(mobile)) {
            CartSupport.showTip(getActivity(),getString(R.string.address_edit_tip_no_phone));
            processing = false;
        } else if (!StringHelper.isCellphone(mobile)) {
            CartSupport.showTip(getActivity(),getString(R.string.address_edit_tip_phone_errchar));
            processing = false;
        } else if (TextUtils.isEmpty(mTransportDay_TV.getText())) {
            CartSupport.showTip(getActivity(),getString(R.string.address_edit_tip_no_transportday));
            processing = false;
        } else {
            //预存联系人地址等数据
            boolean isDefault = mDefaultAddress_CB != null ? mDefaultAddress_CB.isChecked() : false;
            // Contact data is stored before the area check, so it is kept even when that check
            // fails; the transport day is passed as the text view's tag, not its shown text.
            saveContactData(name, idcard, mobile, (String) mTransportDay_TV.getTag(), isDefault);
            //验证并预储存省市区等数据
            if(validateAndSaveAreaLevelData()){
                //预保存数据成功，执行提交
                doSubmit();
                processing = false;
            }else{
                processing = false;
            }
        }
    }

    @Override
    protected boolean validateAndSaveAreaLevelData() {
        boolean isPassFormat = false;

        Context context = getActivity();
        // Levels are checked from province down to street; if mFinalAreaLevelInfo is still null,
        // requestStreetDetail is called and false is returned, so the caller does not submit on
        // this pass.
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
            // The trimmed detail is rejected when empty, when EmojiFilter finds emoji, or when
            // longer than mDetailAddressThreshold; only then is it stored with saveAreaData and
            // true returned.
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

}
