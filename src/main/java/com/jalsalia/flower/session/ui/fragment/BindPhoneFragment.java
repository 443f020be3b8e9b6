/*
 * Collects a phone number to bind to the logged-in account. It first asks the server whether the
 * account already has a mobile, and only if it has none does it request an SMS code, then hands
 * the number and the returned token to the next screen. The next button is enabled only while
 * UtilTool.isPhone accepts the text and no request is running. The text watcher and
 * setNextButtonStatus(DONE) both go through checkPhoneValid, and mCurrentStatus stops typing from
 * re-enabling the button during a request. The next button, the service link and the clear icon
 * all reach onClick.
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
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.session.Session;
import com.jalsalia.flower.R;
import com.jalsalia.flower.session.model.entity.VerifyCode;
import com.jalsalia.flower.session.model.request.VerifyCodeParam;
import com.jalsalia.flower.ui.view.NormalInput;
import com.jalsalia.flower.utils.UtilTool;

import java.util.Map;

public class BindPhoneFragment extends SessionFragment implements View.OnClickListener {

    /**
     * Applied as a LengthFilter in initView. The masking in checkMobile also assumes a number this
     * long, since it reads characters up to index 10.
     */
    public static final int PHONE_NUMBER_MAX_LENGTH = 11;

    private NormalInput mUsername;

    private EditText mEditText;

    private View mPhoneCleanBtn;

    private static final String SER_LINK = "http://m.store.example/8e6a";

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mUsername = (NormalInput) findViewById(R.id.reg_username);
        mEditText = mUsername.getEditText();
        mEditText.setHint(R.string.session_findpassword_input_phonenum_getcode_text);

        // 设置输入最大长度
        mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PHONE_NUMBER_MAX_LENGTH) });
        // 设置输入类型
        mEditText.setInputType(InputType.TYPE_CLASS_PHONE);

        // The input's image view acts as the clear button. The text watcher shows it only while
        // the field has text, and its clicks are routed to onClick.
        mPhoneCleanBtn = mUsername.getImageView();

        // Starts the cursor at position 0 of the empty field.
        setCursor(mEditText, 0);

        registerEdits(mEditText);

    }

    /**
     * 提取公共方法根据文本框内容是否合法更新按钮状态
     */
    private void checkPhoneValid() {
        // Both views may still be null if this runs before setup. In that case the button is left
        // as it is.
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
                // Any edit clears an earlier tip, such as the already-bound message shown by
                // checkMobile.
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
     * 验证该手机号码是否可以绑定
     */
    protected void checkMobile() {
        // Disables the button before the network call, so a second tap cannot start a parallel
        // check.
        setNextButtonStatus(DOING);

        VipBaseSecretParam vipBaseSecretParam = new VipBaseSecretParam();
        // The lookup is made with the session's token and secret, not with the typed number.
        vipBaseSecretParam.userToken = Session.getUserEntity().getUserToken();
        vipBaseSecretParam.userSecret = Session.getUserEntity().getUserSecret();

        mController.getNumber(vipBaseSecretParam, new VipAPICallback() {
            @Override
            public void onSuccess(Object responseEntity) {
                // A null response ends in DONE, which re-enables the button by input validity and
                // does not navigate.
                if (responseEntity != null) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> m = (Map<String, String>) responseEntity;
                    // A non-empty map with an empty mobile entry means no number is bound yet. The
                    // flow then goes straight on to sending the SMS code while the button stays
                    // disabled.
                    if (m.size() > 0 && StringUtils.isEmpty(m.get("mobile"))) {
                        getConfirmCode();
                    } else {
                        // Shows the bound number with its middle five digits hidden, keeping
                        // characters 0-2 and 8-10. For example, 12345678901 becomes 123*****901.
                        // NORMAL then keeps the button disabled until the user edits the field,
                        // because the watcher re-checks validity once the status is no longer
                        // DOING.
                        String tips = String.format(getString(R.string.bindphone_hasbind_tips),
                                m.get("mobile").substring(0, 3) + "*****" + m.get("mobile").substring(8, 11));
                        showResultTips(false, tips);
                        setNextButtonStatus(NORMAL);
                    }
                } else {
                    setNextButtonStatus(DONE);
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiResponseStatus) {
                super.onFailed(apiResponseStatus);
                // On failure the server's message is shown, and DONE restores the button according
                // to the current input.
                showResultTips(false, getErrMsg(apiResponseStatus));
                setNextButtonStatus(DONE);
            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void getConfirmCode() {
        VerifyCodeParam verifyCodeParam = new VerifyCodeParam();
        if (!TextUtils.isEmpty(Session.getUserEntity().getUserToken())) {
            verifyCodeParam.userToken = Session.getUserEntity().getUserToken();
        }
        if (!TextUtils.isEmpty(Session.getUserEntity().getUserSecret())) {
            verifyCodeParam.userSecret = Session.getUserEntity().getUserSecret();
        }
        verifyCodeParam.mobile = mEditText.getText().toString().trim();
        verifyCodeParam.verificationType = "VERIFY_HUAXIN_APP_BIND_PHONE";

        // Requests the SMS code for the trimmed number with the bind-phone verification type.
        requestVerfyCode(mEditText.getText().toString().trim(), "VERIFY_HUAXIN_APP_BIND_PHONE",
                new VipAPICallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        // Re-enables the button by validity first, so it is in a usable state if
                        // this fragment is shown again.
                        setNextButtonStatus(DONE);
                        showResultTips(true, "");

                        VerifyCode result = (VerifyCode) obj;
                        Bundle bundle = new Bundle();
                        // The keys phone and verify_code_token are the ones
                        // BindPhoneVerifyCodeFragment reads in getIntent. The container switches
                        // with index 5 only if one is attached.
                        bundle.putString("phone", mEditText.getText().toString().trim());
                        bundle.putString("verify_code_token", result.getSsid());
                        if (mContainer != null) {
                            mContainer.changeFragment(5, bundle);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        super.onFailed(error);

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
                    setNextButtonStatus(DOING);
                    checkMobile();
                } else {
                    // 提示用户输入非法手机号
                    ToastUtils.showToast(getString(R.string.invalid_phone_number));

                    // 光标置于文字末尾
                    setCursor(mEditText, phoneNumber.length());
                }
                break;
            case com.jalsalia.flower.R.id.service_link:
                // Opens the service page in a web activity, hides the keyboard and then finishes
                // this screen.
                Cordova.startCommonWebActivity(BaseApplication.getAppContext(), SER_LINK, "");
                hideSoftInput(mEditText);
                finish();
                break;
            case com.jalsalia.flower.R.id.input_del:
                // Clearing the text fires the watcher, which hides the clear icon and disables the
                // next button.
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

        // Stored before the button is touched so the text watcher can tell that a request is in
        // flight.
        mCurrentStatus = status;

        if (mLoadingButton != null) {

            switch (status) {
                case DOING:
                    mLoadingButton.setEnabled(false);
                    break;
                // NORMAL disables the button just as DOING does. Only DONE can re-enable it, and
                // only for a valid number.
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
