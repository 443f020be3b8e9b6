/*
 * Builds two single-line fields in code, a name and an ID number capped at 18 characters, and
 * checks them together. validateVerify reads both through the trimmed getters, stops at the first
 * rule that fails and shows its tip through SDKSupport. isIdCard is static, so other code can
 * check a number without the view.
 */
package com.synerel.sdk.address.ui.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.synerel.sdk.address.R;
import com.synerel.sdk.custom.SDKSupport;

/**
 * The real name and ID-card number that goods cleared through customs need: two fields and their
 * check. An address screen that holds this view takes the consignee's name from it.
 */
public class VerifyIdCardView extends LinearLayout {

    /**
     * Weight of each of the first 17 digits: isIdCard multiplies digit i by WEIGHTS[i].
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11; the character found must equal the 18th character, so
     * a remainder of 2 requires a final 'X'.
     */
    private static final String CHECK_CODES = "10X98765432";

    private final EditText mName_ET;
    private final EditText mIdCard_ET;

    public VerifyIdCardView(Context context) {
        this(context, null);
    }

    public VerifyIdCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mName_ET = new EditText(context);
        mName_ET.setId(R.id.address_verify_name_et);
        mName_ET.setHint(R.string.address_verify_name_hint);
        mName_ET.setSingleLine(true);
        addView(mName_ET, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mIdCard_ET = new EditText(context);
        mIdCard_ET.setId(R.id.address_verify_idcard_et);
        mIdCard_ET.setHint(R.string.address_verify_idcard_hint);
        mIdCard_ET.setSingleLine(true);
        mIdCard_ET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        addView(mIdCard_ET, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getName() {
        return mName_ET.getText().toString().trim();
    }

    public String getIdCard() {
        // Upper-cased so that a final lower-case x still matches the X that isIdCard's pattern
        // accepts.
        return mIdCard_ET.getText().toString().trim().toUpperCase();
    }

    public void setData(String name, String idCard) {
        mName_ET.setText(name);
        mIdCard_ET.setText(idCard);
    }

    /** Checks both fields; a failing one is told to the user. */
    public boolean validateVerify() {
        int tip = 0;
        // Only the first failure sets tip; the name may hold only characters from U+4E00 to U+9FA5
        // and the middle dot.
        if (TextUtils.isEmpty(getName())) {
            tip = R.string.address_edit_tip_no_name;
        } else if (!getName().matches("[\\u4e00-\\u9fa5·]+")) {
            tip = R.string.address_edit_tip_name_errchar;
        } else if (!isIdCard(getIdCard())) {
            tip = R.string.address_verify_idcard_error;
        }
        // 0 means every rule passed, because Android resource ids are never 0.
        if (tip != 0) {
            SDKSupport.getSDKSupport().showTip(getContext(), getContext().getString(tip));
            return false;
        }
        return true;
    }

    /** An 18-character resident ID number with its check character. */
    public static boolean isIdCard(String id) {
        // Null input, a wrong length, a non-digit in the first 17 places or a last character other
        // than a digit or X all fail here.
        if (id == null || !id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }
}
