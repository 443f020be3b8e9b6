/*
 * Collects a phone number for password recovery, requests a forget-password SMS code for it and
 * passes the number and returned token to the next fragment. It reuses the bind-phone layout and
 * uses the same button rules as BindPhoneFragment. The next button is enabled only while
 * UtilTool.isPhone accepts the text and no request is running, through checkPhoneValid from the
 * text watcher and from setNextButtonStatus(DONE). Unlike the bind flow, the code is requested
 * directly, without first checking for an existing number.
 */
package com.jalsalia.flower.session.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.session.Session;
import com.jalsalia.flower.R;
import com.jalsalia.flower.session.model.entity.VerifyCode;
import com.jalsalia.flower.session.model.request.VerifyCodeParam;
import com.jalsalia.flower.ui.view.NormalInput;
import com.jalsalia.flower.utils.UtilTool;

public class FindPasswordFragment extends SessionFragment implements View.OnClickListener {

    public static final int PHONE_NUMBER_MAX_LENGTH = 11;

    private NormalInput mUsername;

    private EditText mEditText;

    private View mPhoneCleanBtn;

    private static final String SER_LINK = "http://m.store.example/8e6a";

    @Override
    protected int provideLayoutResId() {
        // Shares the bind-phone layout, so the next_button, service_link and input_del ids handled
        // in onClick come from it. Only the hint differs.
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mUsername = (NormalInput) findViewById(R.id.reg_username);
        mEditText = mUsername.getEditText();
        mEditText.setHint(R.string.session_register_username_hint);

        // 设置输入最大长度
        mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PHONE_NUMBER_MAX_LENGTH) });
        // 设置输入类型
        mEditText.setInputType(InputType.TYPE_CLASS_PHONE);

        mPhoneCleanBtn = mUsername.getImageView();

        setCursor(mEditText, 0);

        registerEdits(mEditText);
    }

    /**
     * 提取公共方法根据文本框内容是否合法更新按钮状态
     */
    private void checkPhoneValid() {
        if (mEditText != null && mLoadingButton != null) {
            final String phoneNumber = mEditText.getText().toString().trim();
            if (UtilTool.isPhone(phoneNumber)) {
                mLoadingButton.setEnabled(true);
            } else {
                mLoadingButton.setEnabled(false);
            }
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // 监听文本框内容的变化
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Any edit clears an earlier error tip.
                showResultTips(true, "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 更新按钮状态
                if (mCurrentStatus != DOING) {
                    checkPhoneValid();
                }

                // 设置清空用户名按钮的显隐状况
                if (s.length() > 0) {
                    mPhoneCleanBtn.setVisibility(View.VISIBLE);
                } else {
                    mPhoneCleanBtn.setVisibility(View.GONE);
                }
            }
        });

        mPhoneCleanBtn.setOnClickListener(this);

    }

    /**
     * 发送短信验证码
     */
    private void getConfirmCode() {
        VerifyCodeParam verifyCodeParam = new VerifyCodeParam();
        // The session token and secret are copied only when non-empty. Otherwise the param fields
        // keep their default values.
        if (!TextUtils.isEmpty(Session.getUserEntity().getUserToken())) {
            verifyCodeParam.userToken = Session.getUserEntity().getUserToken();
        }
        if (!TextUtils.isEmpty(Session.getUserEntity().getUserSecret())) {
            verifyCodeParam.userSecret = Session.getUserEntity().getUserSecret();
        }
        verifyCodeParam.mobile = mEditText.getText().toString().trim();
        verifyCodeParam.verificationType = "VERIFY_HUAXIN_APP_FORGET_PWD";
        mController.requestVerfyCode(verifyCodeParam, new VipAPICallback() {

            @Override
            public void onSuccess(Object obj) {
                // Success restores the button by input validity. It then passes the number and
                // ssid under phone and verify_code_token, the keys BindPhoneVerifyCodeFragment
                // also reads, and switches with index 8.
                setNextButtonStatus(DONE);
                showResultTips(true, "");

                VerifyCode result = (VerifyCode) obj;
                Bundle bundle = new Bundle();
                bundle.putString("phone", mEditText.getText().toString().trim());
                bundle.putString("verify_code_token", result.getSsid());
                if (mContainer != null) {
                    mContainer.changeFragment(8, bundle);
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);

                // On failure the error is shown and DONE re-enables the button if the number is
                // still valid.
                showResultTips(false, getErrMsg(error));
                // 获取短信验证码失败，回到正常状态
                setNextButtonStatus(DONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.jalsalia.flower.R.id.next_button:
                // 下一步
                String phoneNumber = mEditText.getText().toString().trim();
                if (UtilTool.isPhone(phoneNumber)) {
                    // Set before the request so the watcher and the button both treat the screen
                    // as busy.
                    setNextButtonStatus(DOING);
                    getConfirmCode();
                } else {
                    // 提示用户输入非法手机号
                    ToastUtils.showToast(getString(R.string.invalid_phone_number));

                    // 光标置于文字末尾
                    setCursor(mEditText, phoneNumber.length());
                }
                break;
            case com.jalsalia.flower.R.id.service_link:
                // Opens the service page in a web activity, hides the keyboard and finishes this
                // screen.
                Cordova.startCommonWebActivity(BaseApplication.getAppContext(), SER_LINK, "");
                hideSoftInput(mEditText);
                finish();
                break;
            case com.jalsalia.flower.R.id.input_del:
                mEditText.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 重新定义父类方法
     */
    @Override
    protected void setNextButtonStatus(int status) {

        // Stored first so the text watcher can see that a request is running.
        mCurrentStatus = status;

        if (mLoadingButton != null) {

            switch (status) {
                case DOING:
                    mLoadingButton.setEnabled(false);
                    break;
                // NORMAL disables the button just as DOING does. Only DONE re-enables it, and only
                // for a valid number.
                case NORMAL:
                    mLoadingButton.setEnabled(false);
                    break;
                case DONE:
                    // 恢复常规状态时，需要判断手机号输入框内容的合法性
                    checkPhoneValid();
                    break;

                default:
                    break;
            }
        }
    }
}
