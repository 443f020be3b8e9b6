/*
 * Takes the SMS code sent to the number chosen on the previous screen and submits it, with that
 * number and the code token, to bind the phone. The phone and token arrive in mFragmentBundle and
 * are read by getIntent whenever the fragment starts, is shown again or receives new data. The
 * VerifyCodeInput countdown is restarted at the same points. A resend replaces the token, and
 * mDoSendingVeriCode keeps a second resend from starting while one is pending. setNextButtonStatus
 * links the next button and the progress indicator to whether the code field is empty and whether
 * a request is running.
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
import com.synerel.sdk.session.ui.activity.LoginActivity;
import com.jalsalia.flower.R;
import com.jalsalia.flower.session.model.entity.VerifyCode;
import com.jalsalia.flower.ui.view.VerifyCodeInput;

public class BindPhoneVerifyCodeFragment extends SessionFragment implements View.OnClickListener {

    private VerifyCodeInput mVerifyCodeInput;

    private EditText mEditText;

    private TextView topTips;

    /**
     * The ssid from the latest code request. It arrives with the bundle, is replaced by each
     * successful resend and is sent with bindPhone.
     */
    private String mVerifyCodeToken;

    /**
     * True while a resend request is in flight. It is cleared on that request's success or failure
     * and in cancelTick.
     */
    private boolean mDoSendingVeriCode = false;

    /**
     * 用户输入的手机号码
     */
    String mUserName = "";

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_bind_phone_verify_code;
    }

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        topTips = (TextView) findViewById(R.id.top_tip_tv);
        mVerifyCodeInput = (VerifyCodeInput) findViewById(R.id.reg_verifycode);
        mEditText = mVerifyCodeInput.getEditText();
        mEditText.setHint(R.string.varify_code_hint_text);
        // 光标置于起始位置
        setCursor(mEditText, 0);
        registerEdits(mEditText);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 监听文本框内容的变化
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 更新按钮状态
                if (mEditText.getText().length() > 0) {
                    // Any non-empty code enables the next button; the code's length is not checked
                    // here.
                    setNextButtonStatus(DONE);
                } else {
                    setNextButtonStatus(NORMAL);
                }
            }
        });

        // 重新发送短信验证码
        mVerifyCodeInput.getButton().setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Progress shows at once on every tap. The flag then lets only the first tap start
                // a request until that request finishes.
                setNextButtonStatus(DOING);
                if (!mDoSendingVeriCode) {
                    mDoSendingVeriCode = true;
                    getVerfyCode();
                }
            }
        });
    }

    @Override
    protected void initData(View parent, Bundle savedInstanceState) {
        // Reads the phone and token before the countdown starts, so the tip shows the masked
        // number from the beginning.
        getIntent();
        // 开始计时
        startTick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                // 下一步
                setNextButtonStatus(DOING);
                // Binds directly with the typed code and the current token.
                bindPhone();
                break;
            default:
                break;
        }
    }

    public void startTick() {
        if (mVerifyCodeInput != null) {
            mVerifyCodeInput.startTick();
        }
    }

    private void cancelTick() {
        if (mVerifyCodeInput != null) {
            mVerifyCodeInput.cancelTick();
        }
        // Stopping the countdown also clears the resend guard, so a later resend tap can go
        // through.
        mDoSendingVeriCode = false;
    }

    /**
     * FragmentTransaction的 hide和show分别调用本方法
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the bundle is re-read and the countdown restarted. When hidden, any
        // tip is cleared.
        if (!hidden) {
            getIntent();
            startTick();
        } else {
            showResultTips(true, "");
        }
    }

    /**
     * 获取页面之间跳转携带的数据
     */
    private void getIntent() {
        if (mFragmentBundle != null) {
            mUserName = mFragmentBundle.getString("phone");
            mVerifyCodeToken = mFragmentBundle.getString("verify_code_token");
            // Masking keeps characters 0-2 and 8-10, so it needs at least 11 characters. For
            // example, 12345678901 becomes 123*****901. A shorter or empty number leaves the tip
            // text unchanged.
            if (!TextUtils.isEmpty(mUserName) && topTips != null && mUserName.length() >= 11) {
                topTips.setText(String.format(getString(R.string.register_confirm_code_tip),
                        mUserName.substring(0, 3) + "*****" + mUserName.substring(8, 11)));
            }
        }
    }

    private void getVerfyCode() {
        requestVerfyCode(mUserName.trim(), "VERIFY_HUAXIN_APP_BIND_PHONE", new VipAPICallback() {

            @Override
            public void onSuccess(Object obj) {
                // On success the new ssid replaces the old token, and the field is cleared with
                // the button disabled. The tip then says the code was resent and the countdown
                // restarts.
                mDoSendingVeriCode = false;
                VerifyCode result = (VerifyCode) obj;
                mVerifyCodeToken = result.getSsid();
                setNextButtonStatus(NORMAL);
                showResultTips(true, "");
                mEditText.setText("");
                setCursor(mEditText, 0);
                if (topTips != null) {
                    topTips.setText(getString(R.string.register_confirm_code_tip_resent)
                            + mUserName.substring(0, 3) + "*****" + mUserName.substring(8, 11));
                }
                startTick();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);

                // On failure the button is re-enabled and the countdown cancelled. That also
                // clears the guard, so the user can retry the resend.
                setNextButtonStatus(DONE);
                cancelTick();
                showResultTips(false, getErrMsg(error));
                mDoSendingVeriCode = false;
            }
        });
    }

    /**
     * 校验短信验证码
     */
    private void checkVerfyCode() {
        checkVerfyCode(mUserName, mEditText.getText().toString().trim(), mVerifyCodeToken,
                "VERIFY_HUAXIN_APP_BIND_PHONE", new VipAPICallback() {

                    @Override
                    public void onSuccess(Object responseEntity) {
                        super.onSuccess(responseEntity);
                        cancelTick();
                        setNextButtonStatus(DONE);
                        showResultTips(true, "");

                        if (mFragmentBundle != null) {
                            mFragmentBundle.putString("verify_code", mEditText.getText().toString().trim());
                            mFragmentBundle.putString("ssid", mVerifyCodeToken);
                        }

                        if (mContainer instanceof LoginActivity) {

                            mContainer.changeFragment(3, mFragmentBundle);
                        }

                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        super.onFailed(error);

                        setNextButtonStatus(DONE);
                        showResultTips(false, getErrMsg(error));
                        setCursor(mEditText, mEditText.getText().toString().length());
                    }
                });
    }

    /**
     * 绑定手机
     */
    private void bindPhone() {
        // Sends the trimmed number, the latest token and the typed code. On success the countdown
        // stops and the container switches with index 6 and no bundle.
        mController.bindPhone(mUserName.trim(), mVerifyCodeToken, mEditText.getText().toString().trim(),
                new VipAPICallback() {

                    @Override
                    public void onSuccess(Object responseEntity) {
                        super.onSuccess(responseEntity);

                        cancelTick();
                        setNextButtonStatus(DONE);
                        showResultTips(true, "");
                        if (mContainer != null) {
                            mContainer.changeFragment(6, null);
                        }

                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        super.onFailed(error);
                        // On failure the typed code is kept and the cursor moved to its end so it
                        // can be edited.
                        setNextButtonStatus(DONE);
                        showResultTips(false, getErrMsg(error));
                        setCursor(mEditText, mEditText.getText().toString().length());
                    }
                });
    }

    /**
     * 重新定义父类方法
     */
    @Override
    protected void setNextButtonStatus(int status) {

        mCurrentStatus = status;

        if (mLoadingButton != null) {

            // DOING disables the button and shows progress, NORMAL disables it and hides progress,
            // and DONE enables it and hides progress.
            switch (status) {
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
        // Resets the screen for new data. It empties the code, disables the button and then
        // re-reads phone and token through getIntent once the parent has handled the data.
        super.addData(data);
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
