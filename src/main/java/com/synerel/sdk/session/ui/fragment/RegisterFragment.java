/*
 * Drives registration in two steps. requestVerifyCode checks the mobile, asks for an SMS code,
 * keeps the returned ssid in mSsid and starts a countdown on the get-code button. register
 * validates every field and sends the password's MD5 with the code and ssid. On success it marks
 * the user as registered, keeps it through SessionController.onLoginSuccess and closes the host
 * activity. register refuses to run until a code's ssid has been received.
 */
package com.synerel.sdk.session.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.entity.VerifyCodeToken;
import com.synerel.sdk.session.model.request.RegistParam;

/**
 * The register screen: the mobile, the SMS verify code (resend after a minute), a password, the
 * register button. A registered user is signed in at once; failures show the server's message.
 */
public class RegisterFragment extends BaseFragment {

    /**
     * Turned by startResendCountDown into 60000 ms, ticked every 1000 ms.
     */
    private static final int RESEND_SECONDS = 60;

    protected EditText userName_ET;
    protected EditText verifyCode_ET;
    protected EditText passWord_ET;
    protected Button getCode_BTN;
    protected Button register_BTN;
    protected TextView mTipTV;
    /** the ssid of the last code sent */
    protected String mSsid;

    /**
     * Kept so onDestroy can cancel it; otherwise a running timer would keep writing to the
     * destroyed view's button.
     */
    private CountDownTimer mResendTimer;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_session_register_fragment;
    }

    @Override
    protected void initView(View rootView) {
        userName_ET = (EditText) rootView.findViewById(R.id.userName_ET);
        verifyCode_ET = (EditText) rootView.findViewById(R.id.verifyCode_ET);
        passWord_ET = (EditText) rootView.findViewById(R.id.passWord_ET);
        getCode_BTN = (Button) rootView.findViewById(R.id.getcode_BTN);
        register_BTN = (Button) rootView.findViewById(R.id.register_BTN);
        mTipTV = (TextView) rootView.findViewById(R.id.session_tip_TV);
    }

    @Override
    protected void initListener() {
        Utils.bindPasswordShow((CheckBox) mRootView.findViewById(R.id.password_show), passWord_ET);
        getCode_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });
        register_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    protected void requestVerifyCode() {
        String mobile = userName_ET.getText().toString().trim();
        // Checked before the request, so a number that StringHelper.isCellphone rejects never
        // reaches the server.
        if (!StringHelper.isCellphone(mobile)) {
            showTip(getString(R.string.session_register_validate_register_fail_tips1));
            return;
        }
        showTip(null);
        // Stays disabled through the request and, after success, through the whole countdown; only
        // onFailed or the countdown's end enables it again.
        getCode_BTN.setEnabled(false);
        SessionCreator.getSessionController().requestRegisterVerifyCode(mobile, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Stored even when the fragment is no longer added, since no view is touched; a
                // later request overwrites it, so register sends the ssid of the most recently
                // received code.
                mSsid = ((VerifyCodeToken) data).ssid;
                if (isAdded()) {
                    startResendCountDown();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (isAdded()) {
                    getCode_BTN.setEnabled(true);
                    showTip(Utils.errorMessage(getActivity(), status));
                }
            }
        });
    }

    protected void register() {
        String mobile = userName_ET.getText().toString().trim();
        String code = verifyCode_ET.getText().toString().trim();
        String password = passWord_ET.getText().toString();
        String tip = null;
        // Only the first failing check is shown; for example, a valid mobile with no code
        // requested yet reports tips2 even if the password is also empty.
        if (!StringHelper.isCellphone(mobile)) {
            tip = getString(R.string.session_register_validate_register_fail_tips1);
        } else if (mSsid == null) {
            tip = getString(R.string.session_register_validate_register_fail_tips2);
        } else if (code.length() == 0) {
            tip = getString(R.string.session_register_validate_register_fail_tips3);
        } else if (password.length() < 6 || password.length() > 20) {
            tip = getString(R.string.session_register_validate_register_fail_tips4);
        }
        // Also called with null when every check passes, which clears an earlier tip.
        showTip(tip);
        if (tip != null) {
            return;
        }
        RegistParam param = new RegistParam();
        param.userName = mobile;
        // Hashed from the platform-default bytes of the password, as SessionController.login does,
        // so the same password gives the same value at sign-in.
        param.password = Md5Util.makeMd5Sum(password.getBytes());
        param.ssid = mSsid;
        param.code = code;
        Utils.hideSoftInput(getActivity(), userName_ET, verifyCode_ET, passWord_ET);
        register_BTN.setEnabled(false);
        SessionSupport.showProgress(getActivity());
        SessionCreator.getSessionController().register(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // SessionController.register passes the server's data on unchanged, so this is the
                // UserEntity from UserResult; unlike login, that path sets no type or auto flag,
                // so they are set here.
                UserEntity user = (UserEntity) data;
                user.setType(UserEntity.TYPE_REGISTER);
                user.setAuto(true);
                // Runs even if the fragment is gone, so a completed registration still signs the
                // user in; it also sends SESSION_LOGIN_SUCCESS, which closes LoginActivity.
                SessionCreator.getSessionController().onLoginSuccess(user);
                if (isAdded()) {
                    SessionSupport.hideProgress(getActivity());
                    getActivity().finish();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (isAdded()) {
                    SessionSupport.hideProgress(getActivity());
                    register_BTN.setEnabled(true);
                    showTip(Utils.errorMessage(getActivity(), status));
                }
            }
        });
    }

    private void startResendCountDown() {
        mResendTimer = new CountDownTimer(RESEND_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the first tick shows 60, not 59; for example, 59998 ms left gives
                // ceil(59.998) = 60.
                getCode_BTN.setText(getString(R.string.session_findpassword_after_getcode_again,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                // mSsid keeps the earlier code's ssid until a new request succeeds.
                getCode_BTN.setText(R.string.session_findpassword_getcode_again);
                getCode_BTN.setEnabled(true);
            }
        }.start();
    }

    protected void showTip(String message) {
        mTipTV.setText(message);
        // An empty tip hides the line but keeps its space.
        mTipTV.setVisibility(message == null || message.length() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Null when no code was ever received.
        if (mResendTimer != null) {
            mResendTimer.cancel();
        }
        super.onDestroy();
    }
}
