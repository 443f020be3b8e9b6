/*
 * Validates the account and password fields, hands them to the installed SessionController, and
 * finishes the host activity on success or shows the server's error on failure. Each field's clear
 * button follows its text through DelViewWatcher, and initData sets their first state before any
 * typing. The find-password link shows only when the flow offers find-password, and the WeChat
 * block only when the WeChat client is installed.
 */
package com.synerel.sdk.session.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.session.otherplatform.weixin.WXAuth;

/**
 * The login screen: account, password, the login button; a failed login shows the server's
 * message. Links to the register screen, to the flow's find-password screen when it has one, and
 * to WeChat sign-in (other_login_LL).
 */
public class LoginFragment extends BaseFragment {

    protected EditText userName_ET;
    protected EditText passWord_ET;
    protected Button login_BTN;
    protected View userDelView;
    protected View passwordDelView;
    /**
     * Tip line for validation and server errors, set only through showTip.
     */
    protected TextView mTipTV;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_session_login_fragment;
    }

    @Override
    protected void initView(View rootView) {
        userName_ET = (EditText) rootView.findViewById(R.id.userName_ET);
        passWord_ET = (EditText) rootView.findViewById(R.id.passWord_ET);
        login_BTN = (Button) rootView.findViewById(R.id.login_BTN);
        userDelView = rootView.findViewById(R.id.user_del);
        passwordDelView = rootView.findViewById(R.id.password_del);
        mTipTV = (TextView) rootView.findViewById(R.id.session_tip_TV);
        // The default SessionFlow returns false, so the find-password listener below only matters
        // when an app flow has such a screen.
        rootView.findViewById(R.id.forget_password_TV).setVisibility(
                SessionCreator.getSessionFlow().hasFindPassword() ? View.VISIBLE : View.GONE);
        // Decided once when the view is built; installing WeChat while this screen is open does
        // not show the block.
        rootView.findViewById(R.id.other_login_LL).setVisibility(
                WXAuth.isWXAppInstalled(getActivity()) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        userName_ET.addTextChangedListener(new DelViewWatcher(userDelView));
        passWord_ET.addTextChangedListener(new DelViewWatcher(passwordDelView));
        Utils.bindPasswordShow((CheckBox) mRootView.findViewById(R.id.password_show), passWord_ET);
        userDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName_ET.setText("");
            }
        });
        passwordDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passWord_ET.setText("");
            }
        });
        login_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mRootView.findViewById(R.id.register_BTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionCreator.getSessionFlow().enterRegister(getActivity());
            }
        });
        mRootView.findViewById(R.id.forget_password_TV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionCreator.getSessionFlow().enterFindPassword(getActivity());
            }
        });
        mRootView.findViewById(R.id.weixin_login_BTN).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionCreator.getSessionController().startWeiXinLogin(getActivity());
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Watchers fire only on later changes, so the clear buttons must be set from the text
        // already in the fields, for example text restored into them.
        userDelView.setVisibility(userName_ET.length() > 0 ? View.VISIBLE : View.GONE);
        passwordDelView.setVisibility(passWord_ET.length() > 0 ? View.VISIBLE : View.GONE);
    }

    protected void login() {
        // The account is trimmed, but the password is taken as typed, so leading or trailing
        // spaces are part of it.
        String userName = userName_ET.getText().toString().trim();
        String password = passWord_ET.getText().toString();
        // The checks stop at the first failure, so an empty account is reported before an empty
        // password.
        if (userName.length() == 0) {
            showTip(getString(R.string.session_login_validate_login_fail_tips1));
            return;
        }
        if (password.length() == 0) {
            showTip(getString(R.string.session_login_validate_login_fail_tips2));
            return;
        }
        Utils.hideSoftInput(getActivity(), userName_ET, passWord_ET);
        // Clears any earlier tip before the request goes out.
        showTip(null);
        // Disabled until the answer arrives so a second tap cannot send a second request; only
        // onFailed enables it again, because success closes the screen.
        login_BTN.setEnabled(false);
        SessionSupport.showProgress(getActivity());
        SessionCreator.getSessionController().login(userName, password, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The answer can arrive after the fragment has left its activity, when getActivity
                // may be null, so the views are touched only while it is added. SessionController
                // has already kept the user before this runs.
                if (isAdded()) {
                    SessionSupport.hideProgress(getActivity());
                    // Whichever comes first, this finish or the one from the login-success
                    // broadcast, notifies the waiting caller; the later one does not.
                    getActivity().finish();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (isAdded()) {
                    SessionSupport.hideProgress(getActivity());
                    login_BTN.setEnabled(true);
                    showTip(Utils.errorMessage(getActivity(), status));
                }
            }
        });
    }

    protected void showTip(String message) {
        mTipTV.setText(message);
        // INVISIBLE rather than GONE keeps the line's space, so the form does not shift when a tip
        // appears.
        mTipTV.setVisibility(message == null || message.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /** Shows a field's clear button while the field holds text. */
    private static class DelViewWatcher implements TextWatcher {
        private final View mDelView;

        DelViewWatcher(View delView) {
            mDelView = delView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including setText("") from the clear button, which therefore
            // hides itself.
            mDelView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
