/*
 * Runs the address form for both adding and editing. onCreate takes the address from the subclass,
 * and initData copies its fields into the views and into mAreaIds. Each area level is then picked
 * from a dialog listing the children of the level above it. Choosing a street fetches its checked
 * area chain into mFinalAreaLevelInfo. Submit validates the contact fields, writes them into
 * mAddressInfo, then validates the area and the detail; if the chain is still missing, it loads
 * the chain and submits again. The server's answer either closes the screen with a tip or shows
 * the error, and onDestroy reports a cancel if the activity finishes without an answer.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.AreaInfo;
import com.synerel.sdk.address.model.entity.AreaLevelInfo;
import com.synerel.sdk.address.model.entity.TransportDay;
import com.synerel.sdk.address.ui.view.VerifyIdCardView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.List;

/**
 * The form shared by the add and edit address screens: consignee (or the ID-card view), mobile,
 * transport day, province -> city -> district -> street picked level by level from the server's
 * area tree, the street detail and the default flag. The title bar's right button submits after
 * the checks; the fields are saved into the address being edited (saveContactData,
 * saveAreaData) and doSubmit sends it.
 */
public abstract class AddressEditBaseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These are indices into mAreaIds and into the area views. Each level's list is requested with
     * the id one index lower as its parent, so the order province, city, district, street must
     * hold.
     */
    protected static final int LEVEL_PROVINCE = 0;
    protected static final int LEVEL_CITY = 1;
    protected static final int LEVEL_DISTRICT = 2;
    protected static final int LEVEL_STREET = 3;

    protected View mDelete_BT;
    protected VerifyIdCardView mVerifyIdCardView;
    protected EditText mContactName_ET;
    protected EditText mContactMobile_ET;
    protected EditText mAddressDetail_ET;
    protected TextView mTransportDay_TV;
    protected TextView mProvince_TV;
    protected TextView mCity_TV;
    protected TextView mDistrict_TV;
    protected TextView mStreet_TV;
    protected CompoundButton mDefaultAddress_CB;

    /**
     * Limits in characters that submit checks: a name longer than 10, or a trimmed detail longer
     * than 60, is refused with a tip.
     */
    protected int mNameLenThreshold = 10;
    protected int mDetailAddressThreshold = 60;

    /** the checked area chain of the chosen street; null until the street detail is loaded */
    protected AreaLevelInfo mFinalAreaLevelInfo;

    protected AddressController mAddressController;
    /** the address the form is saved into */
    protected AddressInfo mAddressInfo;

    /** the ids of the chosen province, city, district and street */
    protected final String[] mAreaIds = new String[4];
    /** the mobile as the form was filled (masked by the server); sent unchanged it stays */
    protected String mOriginalMobile;
    /** the screen's caller got its answer: closing is no cancel */
    protected boolean mResultDelivered;

    /** The address the form starts from (a new one when adding). */
    protected abstract AddressInfo provideAddressInfo();

    protected abstract int provideTitleResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddressController = AddressCreator.getAddressController();
        // A null from the subclass is replaced by an empty address, so initData and the save
        // methods can write into it without null checks.
        mAddressInfo = provideAddressInfo();
        if (mAddressInfo == null) {
            mAddressInfo = new AddressInfo();
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_address_modify;
    }

    @Override
    protected void initView(View rootView) {
        mDelete_BT = rootView.findViewById(R.id.address_delete_bt);
        mVerifyIdCardView = (VerifyIdCardView) rootView.findViewById(R.id.address_verify_idcard_view);
        mContactName_ET = (EditText) rootView.findViewById(R.id.address_contact_name_et);
        mContactMobile_ET = (EditText) rootView.findViewById(R.id.address_contact_mobile_et);
        mTransportDay_TV = (TextView) rootView.findViewById(R.id.address_transport_day_tv);
        mProvince_TV = (TextView) rootView.findViewById(R.id.address_province_tv);
        mCity_TV = (TextView) rootView.findViewById(R.id.address_city_tv);
        mDistrict_TV = (TextView) rootView.findViewById(R.id.address_district_tv);
        mStreet_TV = (TextView) rootView.findViewById(R.id.address_street_tv);
        mAddressDetail_ET = (EditText) rootView.findViewById(R.id.address_detail_et);
        mDefaultAddress_CB = (CompoundButton) rootView.findViewById(R.id.address_default_cb);
        // the ID-card fields are asked for only while cross-border goods are sold
        if (mVerifyIdCardView != null && !CartConfig.haiTaoTransEnabled) {
            mVerifyIdCardView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        // The title and the save button are set only when there is a title bar. The save button
        // reaches onTitlebarSubmit through onRightClicked.
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setTitle(provideTitleResId());
            getSDKTitleBar().setRight(R.string.save, 0, 0);
        }
    }

    @Override
    protected void initListener() {
        // The delete button, the transport day and the four area fields share this fragment as
        // their click listener. Views missing from the layout are skipped.
        for (View v : new View[]{mTransportDay_TV, mProvince_TV, mCity_TV, mDistrict_TV, mStreet_TV, mDelete_BT}) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        AddressInfo a = mAddressInfo;
        if (mVerifyIdCardView != null) {
            mVerifyIdCardView.setData(a.consignee, a.idCard);
        }
        if (mContactName_ET != null) {
            mContactName_ET.setText(a.consignee);
        }
        // Unlike the name and ID-card views, the mobile, transport-day, area and detail views are
        // used without a null check, so the layout must provide them.
        mContactMobile_ET.setText(a.mobile);
        // Kept so that an untouched mobile passes the submit check even when it does not fit the
        // cellphone pattern.
        mOriginalMobile = a.mobile;
        mTransportDay_TV.setText(a.transportDayName);
        // The tag holds the transport-day code that saveContactData stores; the text is only the
        // shown name.
        mTransportDay_TV.setTag(a.transportDay);
        mProvince_TV.setText(a.provinceName);
        mCity_TV.setText(a.cityName);
        mDistrict_TV.setText(a.districtName);
        mStreet_TV.setText(a.streetName);
        // Seeding the ids lets a saved address open any lower level's dialog without choosing the
        // levels above it again.
        mAreaIds[LEVEL_PROVINCE] = a.provinceId;
        mAreaIds[LEVEL_CITY] = a.cityId;
        mAreaIds[LEVEL_DISTRICT] = a.districtId;
        mAreaIds[LEVEL_STREET] = a.streetId;
        if (a.streetId != null) {
            // a saved address already has its checked chain
            AreaLevelInfo info = new AreaLevelInfo();
            info.provinceId = a.provinceId;
            info.provinceName = a.provinceName;
            info.cityId = a.cityId;
            info.cityName = a.cityName;
            info.districtId = a.districtId;
            info.districtName = a.districtName;
            info.streetId = a.streetId;
            info.streetName = a.streetName;
            info.postCode = a.postCode;
            mFinalAreaLevelInfo = info;
        }
        mAddressDetail_ET.setText(a.address);
        if (mDefaultAddress_CB != null) {
            mDefaultAddress_CB.setChecked(a.isDefault);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTransportDay_TV) {
            onTransportDayClicked(v);
        } else if (v == mProvince_TV) {
            onAreaClicked(LEVEL_PROVINCE);
        } else if (v == mCity_TV) {
            onAreaClicked(LEVEL_CITY);
        } else if (v == mDistrict_TV) {
            onAreaClicked(LEVEL_DISTRICT);
        } else if (v == mStreet_TV) {
            onAreaClicked(LEVEL_STREET);
        } else if (v == mDelete_BT) {
            onDeleteBtnClicked(v);
        }
    }

    @Override
    public void onRightClicked() {
        onTitlebarSubmit();
    }

    /** The delete button; the add screen has none to offer. */
    protected void onDeleteBtnClicked(View v) {
    }

    /** Offers the transport-day options; the text shows the choice and the tag holds its code. */
    protected void onTransportDayClicked(View v) {
        // The activity is captured before the request, and the dialog is built on it after the
        // answer. The getActivity check below skips the dialog if the fragment was detached in the
        // meantime.
        final Context context = getActivity();
        mAddressController.requestTransportDays(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                final List<TransportDay> days = (List<TransportDay>) data;
                // An empty list shows no dialog and leaves the current choice unchanged.
                if (getActivity() == null || days.isEmpty()) {
                    return;
                }
                String[] names = new String[days.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = days.get(i).name;
                }
                new AlertDialog.Builder(context).setTitle(R.string.address_transport_day_title)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes the same list the names were built from, so the
                                // shown text and the stored code come from one option.
                                mTransportDay_TV.setText(days.get(which).name);
                                mTransportDay_TV.setTag(days.get(which).code);
                            }
                        }).show();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                showError(status);
            }
        });
    }

    /** Offers the areas of a level under the one chosen above it. */
    protected void onAreaClicked(final int level) {
        // For example, the city level (1) asks for the children of mAreaIds[0], the chosen
        // province. The province level asks with a null parent.
        String parentId = level == LEVEL_PROVINCE ? null : mAreaIds[level - 1];
        if (level > LEVEL_PROVINCE && parentId == null) {
            // The tips are indexed by level, so index 0 is never read. A city with no province
            // shows the no-province tip, and a street with no district shows the no-district tip.
            int[] tips = {0, R.string.address_edit_tip_no_province, R.string.address_edit_tip_no_city,
                    R.string.address_edit_tip_no_district};
            SDKSupport.getSDKSupport().showTip(getActivity(), getString(tips[level]));
            return;
        }
        final Context context = getActivity();
        mAddressController.requestAreaList(context, parentId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                final List<AreaInfo> areas = (List<AreaInfo>) data;
                // A detached fragment shows no dialog for a late answer.
                if (getActivity() == null) {
                    return;
                }
                String[] names = new String[areas.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = areas.get(i).areaName;
                }
                new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAreaChosen(level, areas.get(which));
                    }
                }).show();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                showError(status);
            }
        });
    }

    /** A new choice at a level clears the levels below it; a street loads its detail. */
    protected void onAreaChosen(int level, AreaInfo area) {
        // The view array is in level order, matching mAreaIds. For example, choosing a city (level
        // 1) keeps the province, sets the city, and clears the text and ids at indices 2 and 3.
        TextView[] views = {mProvince_TV, mCity_TV, mDistrict_TV, mStreet_TV};
        views[level].setText(area.areaName);
        mAreaIds[level] = area.areaId;
        for (int i = level + 1; i < views.length; i++) {
            views[i].setText("");
            mAreaIds[i] = null;
        }
        // Any new choice drops the checked chain because it no longer matches the ids; only a
        // street choice loads a new one.
        mFinalAreaLevelInfo = null;
        if (level == LEVEL_STREET) {
            // Loaded without submitting, so a later submit can use the chain at once.
            loadStreetDetail(false);
        }
    }

    /** Loads the chosen street's detail, then submits again (a submit found it missing). */
    protected void requestStreetDetail() {
        loadStreetDetail(true);
    }

    private void loadStreetDetail(final boolean submitAfter) {
        // The street id is captured so that an answer can be matched against the street chosen
        // when it arrives.
        final String streetId = mAreaIds[LEVEL_STREET];
        if (streetId == null) {
            return;
        }
        mAddressController.requestStreetDetail(getActivity(), streetId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // An answer for a street that has since been changed or cleared is dropped, so
                // mFinalAreaLevelInfo never describes a street other than the one shown.
                if (getActivity() == null || !streetId.equals(mAreaIds[LEVEL_STREET])) {
                    return;
                }
                mFinalAreaLevelInfo = (AreaLevelInfo) data;
                // Resubmitting only when a chain arrived keeps a null answer from leading straight
                // into another detail request through validateAndSaveAreaLevelData.
                if (submitAfter && mFinalAreaLevelInfo != null) {
                    onTitlebarSubmit();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                showError(status);
            }
        });
    }

    /** Checks the form, saves it into the address and sends it. */
    protected void onTitlebarSubmit() {
        Context context = getActivity();
        String name;
        String idcard = null;
        // With cross-border sales on, the ID-card view validates the name and ID card and supplies
        // both. Otherwise the plain name field is checked and the ID card stays null.
        if (CartConfig.haiTaoTransEnabled && mVerifyIdCardView != null) {
            if (!mVerifyIdCardView.validateVerify()) {
                return;
            }
            name = mVerifyIdCardView.getName();
            idcard = mVerifyIdCardView.getIdCard();
        } else {
            name = mContactName_ET.getText().toString().trim();
            int tip = 0;
            // Only the first failing check shows, in this order: empty, then a character outside
            // the allowed set, then length. A name with Latin letters fails the character check
            // before its length is considered.
            if (TextUtils.isEmpty(name)) {
                tip = R.string.address_edit_tip_no_name;
            } else if (!isChineseName(name)) {
                tip = R.string.address_edit_tip_name_errchar;
            } else if (name.length() > mNameLenThreshold) {
                tip = R.string.address_edit_tip_name_over_length;
            }
            if (tip != 0) {
                SDKSupport.getSDKSupport().showTip(context, context.getString(tip));
                return;
            }
        }
        String mobile = mContactMobile_ET.getText().toString().trim();
        int tip = 0;
        if (TextUtils.isEmpty(mobile)) {
            tip = R.string.address_edit_tip_no_phone;
        } else if (!isCellphone(mobile) && !mobile.equals(mOriginalMobile)) {
            tip = R.string.address_edit_tip_phone_errchar;
        } else if (TextUtils.isEmpty(mTransportDay_TV.getText())) {
            tip = R.string.address_edit_tip_no_transportday;
        }
        if (tip != 0) {
            SDKSupport.getSDKSupport().showTip(context, context.getString(tip));
            return;
        }
        // A missing default checkbox counts as not default.
        boolean isDefault = mDefaultAddress_CB != null && mDefaultAddress_CB.isChecked();
        // The contact fields are written into mAddressInfo before the area check, so they are
        // stored even when the submit stops there. A retried submit writes them again from the
        // form.
        saveContactData(name, idcard, mobile, (String) mTransportDay_TV.getTag(), isDefault);
        // doSubmit runs only after the area chain and the detail have been saved as well.
        if (validateAndSaveAreaLevelData()) {
            doSubmit();
        }
    }

    /** Checks the area levels and the detail; true once saveAreaData has run. */
    protected boolean validateAndSaveAreaLevelData() {
        Context context = getActivity();
        int tip = 0;
        // Levels are checked top-down by their shown text, so the first empty one names the
        // missing level.
        if (TextUtils.isEmpty(mProvince_TV.getText())) {
            tip = R.string.address_edit_tip_no_province;
        } else if (TextUtils.isEmpty(mCity_TV.getText())) {
            tip = R.string.address_edit_tip_no_city;
        } else if (TextUtils.isEmpty(mDistrict_TV.getText())) {
            tip = R.string.address_edit_tip_no_district;
        } else if (TextUtils.isEmpty(mStreet_TV.getText())) {
            tip = R.string.address_edit_tip_no_street;
        } else if (mFinalAreaLevelInfo == null) {
            requestStreetDetail();
            return false;
        } else {
            String detail = mAddressDetail_ET.getText().toString().trim();
            // The trimmed detail is checked for empty, then emoji, then length; only a detail
            // passing all three is saved.
            if (TextUtils.isEmpty(detail)) {
                tip = R.string.address_edit_tip_no_detailaddress;
            } else if (containsEmoji(detail)) {
                tip = R.string.address_fobid_emoji_tip;
            } else if (detail.length() > mDetailAddressThreshold) {
                tip = R.string.address_edit_tip_address_over_length;
            } else {
                saveAreaData(detail);
                return true;
            }
        }
        // Reached only with a nonzero tip, because every branch that leaves tip at 0 returns
        // before this point.
        SDKSupport.getSDKSupport().showTip(context, context.getString(tip));
        return false;
    }

    /** Saves the contact part of the form into the address. */
    protected void saveContactData(String name, String idcard, String mobile, String transportDay, boolean isDefault) {
        mAddressInfo.consignee = name;
        mAddressInfo.idCard = idcard;
        mAddressInfo.mobile = mobile;
        mAddressInfo.transportDay = transportDay;
        // The shown name comes from the view's text, while the code passed in came from its tag.
        mAddressInfo.transportDayName = mTransportDay_TV.getText().toString();
        mAddressInfo.isDefault = isDefault;
    }

    /** Saves the checked area chain and the street detail into the address. */
    protected void saveAreaData(String detail) {
        // Needs a non-null chain; validateAndSaveAreaLevelData calls this only after checking for
        // one.
        AreaLevelInfo info = mFinalAreaLevelInfo;
        // The ids, names and post code come from the server's checked chain, not from the area
        // views.
        mAddressInfo.provinceId = info.provinceId;
        mAddressInfo.provinceName = info.provinceName;
        mAddressInfo.cityId = info.cityId;
        mAddressInfo.cityName = info.cityName;
        mAddressInfo.districtId = info.districtId;
        mAddressInfo.districtName = info.districtName;
        mAddressInfo.streetId = info.streetId;
        mAddressInfo.streetName = info.streetName;
        mAddressInfo.postCode = info.postCode;
        mAddressInfo.address = detail;
    }

    /** The address to send. */
    protected AddressInfo generateAddressInfo() {
        // Subclasses can override this to send a different object. By default the filled-in
        // address itself is sent.
        return mAddressInfo;
    }

    /** Sends the address; when the server saved it the screen closes. */
    protected void doSubmit() {
        final Context context = getActivity();
        // The callback from finishWithTip hides this progress on both success and failure.
        SDKSupport.showProgress(context);
        mAddressController.submitAddress(context, generateAddressInfo(), finishWithTip(context, R.string.address_save_success));
    }

    /**
     * The answer to a save or a delete: when the server did it, the tip shows and the screen closes;
     * otherwise the error shows.
     */
    protected VipAPICallback finishWithTip(final Context context, final int tipResId) {
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                SDKSupport.hideProgress(context);
                // Set before finishing so that onDestroy does not also report a cancel.
                mResultDelivered = true;
                SDKSupport.getSDKSupport().showTip(context, context.getString(tipResId));
                // The tip uses the captured context, but finishing needs the fragment to still be
                // attached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                SDKSupport.hideProgress(context);
                showError(status);
            }
        };
    }

    protected void showError(VipAPIStatus status) {
        if (getActivity() != null) {
            // A negative status code is shown as the generic network error, and any other code as
            // the server's message. Nothing shows once the fragment is detached.
            SDKSupport.getSDKSupport().showError(getActivity(), status.getCode() < 0
                    ? getString(R.string.address_network_error) : status.getMessage());
        }
    }

    /** Tells the screen's caller it was left without saving. */
    protected abstract void onUserCanceled();

    @Override
    public void onDestroy() {
        // A cancel is reported only while the activity is finishing, not when it is merely
        // recreated, and only if no save or delete answer was delivered.
        if (!mResultDelivered && getActivity() != null && getActivity().isFinishing()) {
            onUserCanceled();
        }
        super.onDestroy();
    }

    /** A consignee name: Chinese characters (and the middle dot of foreign names). */
    public static boolean isChineseName(String s) {
        // matches requires the whole string to fit, so a single character outside the set, such as
        // a space, makes it fail.
        return s != null && s.matches("[\\u4e00-\\u9fa5·]+");
    }

    /** A mainland cellphone number. */
    public static boolean isCellphone(String s) {
        // Exactly 11 digits: 13812345678 matches, but a leading + or a 10-digit number does not.
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /** Whether the text holds an emoji or another symbol outside the basic plane. */
    public static boolean containsEmoji(String s) {
        // Steps by code point. A character outside the basic plane takes two chars, so i advances
        // by 2 and the check sees it once as a value above 0xFFFF. The text must not be null.
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            // Besides supplementary characters, a few basic-plane ranges, the joiner, the
            // variation selector and the private-use range count as emoji. For example, U+2705
            // falls within 0x2600 to 0x27BF.
            if (cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                    || cp == 0x200D || cp == 0xFE0F || (cp >= 0xE000 && cp <= 0xF8FF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
