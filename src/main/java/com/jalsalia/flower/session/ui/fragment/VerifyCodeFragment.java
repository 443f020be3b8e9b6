/*
 * Middle sign-up step: shows the masked phone number, takes the SMS code or requests a new one,
 * and checks the code with the server before moving on. Phone and token come from the shared
 * bundle through getIntent, and a resend replaces the token with the ssid the server returns. A
 * successful check writes the code and token back into the bundle as "verify_code" and "ssid" and
 * asks the container to show its end fragment with that bundle. The input's countdown starts in
 * initData and after each resend, and is cancelled after a failed resend or a successful check.
 */
package com.jalsalia.flower.session.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.flower.R;
import com.jalsalia.flower.session.model.entity.VerifyCode;
import com.jalsalia.flower.ui.view.VerifyCodeInput;

public class VerifyCodeFragment extends SessionFragment implements View.OnClickListener {

    private EditText mEditText; //验证码输入框

    private TextView topTips; //顶部提示文字

    /**
     * Prevents overlapping resend requests; set before sending and cleared on either result or by
     * cancelTick.
     */
    private boolean mDoSendingVeriCode = false;

    private VerifyCodeInput mVerifyCodeInput;

    String mUserName = "";
    
    /**
     * ssid identifying the code sent to the phone; checkVerfyCode sends it with the typed code.
     */
    private String mVerifyCodeToken ;

    public VerifyCodeFragment() {
        super();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_verify_code;
    }
    
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        topTips = (TextView) findViewById(R.id.top_tip_tv);
        mVerifyCodeInput = (VerifyCodeInput) findViewById(R.id.reg_verifycode);
        mEditText = mVerifyCodeInput.getEditText();
        mEditText.setHint(R.string.varify_code_hint_text);
        setCursor(mEditText, 0);
        registerEdits(mEditText);
        mLoadingButton.setText(R.string.loading_button_next);
    }
    @Override
    protected void initListener() {
        super.initListener();
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text enables the button (DONE); an empty field disables it (NORMAL).
                if (mEditText.getText().length() > 0) {
                    setNextButtonStatus(DONE);
                } else {
                    setNextButtonStatus(NORMAL);
                }
            }
        });

        mVerifyCodeInput.getButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The button goes to DOING even when a send is already in flight, so it stays
                // disabled until that send returns.
                setNextButtonStatus(DOING);
                if (!mDoSendingVeriCode) {
                    mDoSendingVeriCode = true;
                    getVerfyCode();
                }
            }
        });

    }
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Fills the phone and token; the masked tip is set only if topTips has already been found.
        getIntent();
        startTick();
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.next_button:
                setNextButtonStatus(DOING);
                checkVerfyCode();
                break;
            default:
                break;

        }
    }

    /**
     * 重新获取验证码后倒计时
     */
    public void startTick() {
        if (mVerifyCodeInput != null) {
            mVerifyCodeInput.startTick();
        }
    }

    /**
     * 取消倒计时，允许重新获取验证码
     */
    private void cancelTick() {
        if (mVerifyCodeInput != null) {
            mVerifyCodeInput.cancelTick();
        }
        mDoSendingVeriCode = false;
    }

    private void getIntent() {
        if (mFragmentBundle != null) {
            mUserName = mFragmentBundle.getString("phone");
            mVerifyCodeToken = mFragmentBundle.getString(VERIFY_CODE_TOKEN);
            if(!TextUtils.isEmpty(mUserName)&& topTips!=null){
                // Masks characters 4 to 8 of a name of 11 or more characters, so 12345678901
                // becomes 123*****901; shorter names leave the tip text unchanged.
                if(mUserName.length()>=11){
                    topTips.setText(String.format(getString(R.string.register_confirm_code_tip),mUserName.substring(0, 3)+"*****"+mUserName.substring(8, 11)));
                }
            }
        }
    }

    private void getVerfyCode(){
        // The resend uses the same registration verification type string that checkVerfyCode
        // sends.
        requestVerfyCode(mUserName.trim(), "VERIFY_HUAXIN_APP_REGISTER", new VipAPICallback() {
            
            @Override
            public void onSuccess(Object result) {
                mDoSendingVeriCode = false;
                VerifyCode mVerifyCode = (VerifyCode) result;
                // A resend issues a new code, so the stored token is replaced by the ssid the
                // check must now use.
                mVerifyCodeToken = mVerifyCode.getSsid();
                setNextButtonStatus(NORMAL);
                showResultTips(true, "");
                // Clears the old code and refocuses the field; the tip switches to the resent
                // message with the same masking as getIntent.
                mEditText.setText("");
                setCursor(mEditText, 0);
                topTips.setText(getString(R.string.register_confirm_code_tip_resent)
                        + mUserName.substring(0, 3)+"*****"+mUserName.substring(8, 11));
                startTick();
            }
            
            @Override
            public void onFailed(VipAPIStatus apiResponseStatus) {
                super.onFailed(apiResponseStatus);
                // DONE re-enables the button, and cancelTick stops the countdown and clears the
                // send flag so the user can request again.
                setNextButtonStatus(DONE);
                cancelTick();
                showResultTips(false, getErrMsg(apiResponseStatus));
                mDoSendingVeriCode = false;
            }
        });
    }
    
    private void checkVerfyCode(){
        checkVerfyCode(mUserName, mEditText.getText().toString().trim(), mVerifyCodeToken, "VERIFY_HUAXIN_APP_REGISTER", new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // Stops the countdown now that the code is accepted.
                cancelTick();
                setNextButtonStatus(DONE);
                showResultTips(true, "");
                if (mFragmentBundle != null) {
                    // Writes the code and token under the keys SetPasswordFragment reads; if the
                    // bundle is null, the end fragment receives null.
                    mFragmentBundle.putString("verify_code", mEditText.getText().toString().trim());
                    mFragmentBundle.putString("ssid", mVerifyCodeToken);
                }
                mContainer.changeFragment(mContainer.getEndFragmentIndex(), mFragmentBundle);
            }

            @Override
            public void onFailed(VipAPIStatus result) {
                super.onFailed(result);
                setNextButtonStatus(DONE);
                showResultTips(false, getErrMsg(result));
                // Puts the cursor after the typed code so the user can correct it.
                setCursor(mEditText, mEditText.getText().toString().length());
            }
        });
    }
    
    @Override
    protected void setNextButtonStatus(int state) {
        // Only DOING, NORMAL and DONE change the button; other states are only recorded.
        mCurrentStatus = state;
        if (mLoadingButton != null) {
            switch (state) {
                case DOING:
                    mLoadingButton.setEnabled(false);
                    showProgress();
                    break;
                case NORMAL:
                    mLoadingButton.setEnabled(false);
                    hideProgress();
                    break;
                case DONE:
                    mLoadingButton.setEnabled(true);
                    hideProgress();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void addData(Bundle data) {
        super.addData(data);
        // Resets the step whenever new data arrives: empty field, disabled button, NORMAL state,
        // then phone and token reloaded. setCursor and setNextButtonStatus skip missing views, so
        // this can run before initView.
        if (mEditText != null) {
            mEditText.setText("");
        }
        setCursor(mEditText, 0);
        if (mLoadingButton != null) {
            mLoadingButton.setEnabled(false);
        }
        setNextButtonStatus(NORMAL);
        getIntent();
    }
}
