package com.synerel.sdk.session.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.session.R;

/**
 * Helpers of the session screens.
 */
public class Utils {

    /** Hides the soft keyboard opened for any of the fields. */
    public static void hideSoftInput(Activity activity, EditText... edits) {
        if (activity == null || edits == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (EditText edit : edits) {
            if (edit != null) {
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        }
    }

    /** What a session screen shows for a failed request: the server's message, or a network tip. */
    public static String errorMessage(Context context, VipAPIStatus status) {
        String msg = status.getMessage();
        if (status.getCode() < 0 || msg == null || msg.length() == 0
                || msg.contains("timeout") || msg.contains("network")) {
            return context.getString(R.string.session_network_fail_tips);
        }
        return msg;
    }

    /** The check box shows the password in plain text while checked. */
    public static void bindPasswordShow(CheckBox show, final EditText password) {
        show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                password.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
            }
        });
    }
}
