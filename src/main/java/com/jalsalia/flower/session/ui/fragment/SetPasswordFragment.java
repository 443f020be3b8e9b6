/*
 * Final sign-up step: the user picks a password, which is checked live against length and format
 * rules. It is then hashed with MD5 and sent to the controller's register call with the phone
 * number, verification code and ssid. addData reads those values from the bundle keys "phone",
 * "verify_code" and "ssid", the last two of which VerifyCodeFragment writes before switching
 * steps. On success a login-success broadcast goes out and the returned UserEntity is marked and
 * saved. The button then turns to SUCCESS and a dialog offers to close the activity. On failure
 * the button is re-enabled and the server message is shown.
 */
package com.jalsalia.flower.session.ui.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.flower.R;
import com.jalsalia.flower.control.AppDataManager;
import com.jalsalia.flower.session.model.request.HXRegistParam;
import com.jalsalia.flower.ui.view.PasswordInput;
import com.jalsalia.flower.utils.UtilTool;

public class SetPasswordFragment extends SessionFragment {

    /**
     * Copied from the step bundle by getIntent; it goes into the register request along with
     * mUsername and mVerifySsid.
     */
    protected String mVerifyCode;

    protected String mUsername;

    protected String mVerifySsid;

    protected PasswordInput mPasswordInput;

    protected EditText mEditText;

    protected TextView mLengthRequireTV;

    protected TextView mFormatRequireTV;

    /**
     * Indicator icons get bounds in initView because setCompoundDrawables draws nothing for
     * drawables whose bounds are unset.
     */
    private Drawable iconSuccess;

    private Drawable iconFailed;

    public SetPasswordFragment() {
        super();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_set_password;
    }

    @Override
    public void addData(Bundle data) {
        super.addData(data);
        // Copies the bundle values into the fields each time new data arrives.
        getIntent();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        iconSuccess = getResources().getDrawable(R.drawable.ic_input_success);
        iconSuccess.setBounds(0, 0, iconSuccess.getMinimumWidth(), iconSuccess.getMinimumHeight());
        iconFailed = getResources().getDrawable(R.drawable.ic_input_failed);
        iconFailed.setBounds(0, 0, iconFailed.getMinimumWidth(), iconFailed.getMinimumHeight());
        mLengthRequireTV = (TextView) findViewById(rootView, R.id.length_require);
        mFormatRequireTV = (TextView) findViewById(rootView, R.id.format_require);
        mPasswordInput = (PasswordInput) findViewById(rootView, R.id.setpassword);
        mLengthRequireTV.setText(R.string.password_length_tip);
        ((TextView) findViewById(R.id.top_tip_tv)).setText(R.string.password_set_tip);
        mEditText = mPasswordInput.getEditText();
        registerEdits(mEditText);
        // Focuses the password field at position 0 and opens the keyboard.
        setCursor(mEditText, 0);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the result tip, clearing an earlier error.
                showResultTips(true, "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, the same way regist trims, so surrounding spaces neither count toward
                // the length rule nor go into the hash.
                String password = s.toString().trim();
                checkInput(password);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.next_button:
                // After success the same button closes the activity instead of registering again.
                if (mCurrentStatus == SUCCESS) {
                    finish();
                    break;
                }
                // DOING disables the button and shows progress before the request, so it cannot be
                // pressed again while the request runs.
                setNextButtonStatus(DOING);
                regist();

                break;
            default:
                break;
        }
    }

    protected void getIntent() {
        if (mFragmentBundle != null) {
            mUsername = mFragmentBundle.getString("phone");
            mVerifyCode = mFragmentBundle.getString("verify_code");
            mVerifySsid = mFragmentBundle.getString("ssid");
        }
    }

    @Override
    protected void setNextButtonStatus(int state) {
        // The state is recorded even when the button is missing, because checkInput and onClick
        // read mCurrentStatus.
        mCurrentStatus = state;
        if (mLoadingButton != null) {
            switch (state) {
                case NORMAL:
                    hideProgress();
                    mLoadingButton.setText(getString(R.string.session_register_title_text));
                    // NORMAL keeps the button disabled until checkInput sees a valid password.
                    mLoadingButton.setEnabled(false);
                    break;
                case DOING:
                    showProgress();
                    mLoadingButton.setEnabled(false);
                    break;
                case SUCCESS:
                    hideProgress();
                    mLoadingButton.setText(getString(R.string.regist_password_success));
                    mLoadingButton.setEnabled(true);
                    break;
                case FAILED:
                    hideProgress();
                    mLoadingButton.setText(getString(R.string.session_register_title_text));
                    mLoadingButton.setEnabled(true);
                    break;
                default:
                    break;

            }
        }
    }

    protected void regist(){
        
        HXRegistParam param = new HXRegistParam();
        param.setUserName(mUsername);
        String password = mEditText.getText().toString().trim();
        // Only the MD5 of the trimmed password's bytes, in the platform default charset, is sent.
        param.setPassword(Md5Util.makeMd5Sum(password.getBytes()));
        param.setSsid(mVerifySsid);
        param.setCode(mVerifyCode);
        
        mController.register(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                showResultTips(false, "");
                // The login broadcast goes out before the entity is saved and user info is
                // refreshed.
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                UserEntity entiry = (UserEntity) result;
                // The entity is marked for auto login and stamped with the current time before
                // UserEntityKeeper writes it.
                entiry.setType(2000);
                entiry.setAuto(true);
                entiry.setSaveTime(System.currentTimeMillis());
                UserEntityKeeper.writeAccessToken(entiry);
                AppDataManager.getinstance().refreshUserInfo();
                doSuccessView();
            }

            @Override
            public void onFailed(VipAPIStatus apiResponseStatus) {
                super.onFailed(apiResponseStatus);
                // FAILED restores the register title and re-enables the button so the user can
                // retry.
                setNextButtonStatus(FAILED);
                showResultTips(false, getErrMsg(apiResponseStatus));
            }
        });
    }

    protected void doSuccessView() {
        setNextButtonStatus(SUCCESS);
        showSuccessDialog();
    }
    
    protected void showSuccessDialog() {
        // Any exception while building or showing the dialog is printed and swallowed; the SUCCESS
        // button still lets the user finish.
        try {
            CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(getActivity());
            customDialogBuilder.text(getString(R.string.regist_success_dialog_title)).leftBtn(
                    getString(R.string.regist_success_dialog_btn), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void checkInput(String password) {
        // Length must be 8 to 20 inclusive: 7 characters fails, 8 and 20 pass, 21 fails; the
        // format rule comes from UtilTool.
        final int lengthsize = 8;
        boolean isLengthOk = false;
        boolean isFormatOk = false;
        if (password.length() == 0) {
            // Empty input disables the button, and both rules show as failed because both flags
            // stay false.
            mLoadingButton.setEnabled(false);
        } else {
            isLengthOk = password.length() >= lengthsize && password.length() <= 20 ? true : false;
            isFormatOk = UtilTool.isValidPasswordStunner(password);
            // While a request is running the button stays disabled whatever the input.
            if (mCurrentStatus != DOING) {
                mLoadingButton.setEnabled(isLengthOk && isFormatOk);
            }
        }
        LengthState(isLengthOk);
        FormatState(isFormatOk);
    }

    protected void LengthState(boolean isValid) {
        if (isValid) {
            // A valid rule shows HX_C8 text with the success icon and an invalid one HX_C1 with
            // the failed icon; FormatState does the same for the format line.
            mLengthRequireTV.setTextColor(getColor(R.color.HX_C8));
            mLengthRequireTV.setCompoundDrawables(iconSuccess, null, null, null);
        } else {
            mLengthRequireTV.setTextColor(getColor(R.color.HX_C1));
            mLengthRequireTV.setCompoundDrawables(iconFailed, null, null, null);
        }
    }

    protected void FormatState(boolean isValid) {
        if (isValid) {
            mFormatRequireTV.setTextColor(getColor(R.color.HX_C8));
            mFormatRequireTV.setCompoundDrawables(iconSuccess, null, null, null);
        } else {
            mFormatRequireTV.setTextColor(getColor(R.color.HX_C1));
            mFormatRequireTV.setCompoundDrawables(iconFailed, null, null, null);
        }
    }
}
