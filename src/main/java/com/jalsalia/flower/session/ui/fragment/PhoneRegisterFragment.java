/*
 * First step of phone registration. The user types a phone number, and the next button is enabled
 * only while UtilTool.isPhone accepts it. Tapping next first checks the number with the
 * controller, then requests a register code. It passes the number and the returned ssid to the
 * verify-code fragment. The screen also shows a service-terms link and a WeChat login entry, which
 * is hidden when the WeChat app is not installed. A broadcast that another login succeeded closes
 * the whole activity.
 */
package com.jalsalia.flower.session.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.otherplatform.weixin.WXAuth;
import com.jalsalia.flower.R;
import com.jalsalia.flower.session.model.entity.VerifyCode;
import com.jalsalia.flower.session.model.request.AccountCheckParam;
import com.jalsalia.flower.ui.view.NormalInput;
import com.jalsalia.flower.utils.StringHelper;
import com.jalsalia.flower.utils.UtilTool;

/**
 * 1、输入手机号
 * 
 * 2、输入验证码
 * 
 * 3、设置密码
 */
public class PhoneRegisterFragment extends SessionFragment implements View.OnClickListener{
	
    /**
     * Caps the input through a length filter; validity is still decided separately by
     * UtilTool.isPhone.
     */
    public static final int PHONE_NUMBER_MAX_LENGTH = 11;

    private NormalInput mUsername;
	private EditText mEditText;
	private View mPhoneCleanBtn;
	
    /**
     * The same address is rendered as the link text's target and opened when the link is tapped.
     */
    private static final String SER_LINK = "http://static.example/terms/service.html";

    protected View weixinLogin_LL;
    protected View other_login_LL;
    
	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_regiseter_phone;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		
        weixinLogin_LL = findViewById(R.id.weixinLogin_LL);
        other_login_LL = findViewById(R.id.other_login_LL);
        // INVISIBLE rather than GONE, so the layout keeps the space of the hidden login options.
        if (!WXAuth.isWXAppInstalled(getActivity())) {
            // 屏幕布局隐藏第三方其他登录方式
           other_login_LL.setVisibility(View.INVISIBLE);
        } else {
            other_login_LL.setVisibility(View.VISIBLE);
        }
		
		mUsername  = (NormalInput)findViewById(R.id.reg_username);
        mEditText = mUsername.getEditText();
        mEditText.setHint(R.string.session_register_username_hint);
        // setFilters replaces any filters already on the field, leaving only this 11-character cap
        // for typed or pasted text.
        mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(PHONE_NUMBER_MAX_LENGTH)});
        // The phone keypad class limits the keyboard, not the content, so the isPhone check is
        // still needed.
        mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneCleanBtn = mUsername.getImageView();
        
		int color = getColor(R.color.HX_C2);
        String linkString = getString(R.string.server_link_terms);
        TextView serviceLinkTV = (TextView) findViewById(rootView,
                R.id.service_link);
        // The range 0 to length makes the whole string one link, coloured HX_C2.
        serviceLinkTV.setText(StringHelper.LinkString(linkString, 0,
                linkString.length(), SER_LINK, color));
        serviceLinkTV.setOnClickListener(this);
        
        setCursor(mEditText, 0);
        
        registerEdits(mEditText);
        
	}
	
    /**
     * Does nothing until both views exist; otherwise the trimmed text alone decides whether next
     * is enabled.
     */
    private void checkPhoneValid() {
    	if(mEditText != null && mLoadingButton != null){
    		String account = mEditText.getText().toString().trim();
    		if (UtilTool.isPhone(account)) {
                mLoadingButton.setEnabled(true);
            } else {
            	mLoadingButton.setEnabled(false);
            }	
    	}
	}
    
	@Override
	protected void initListener() {
		super.initListener();
        mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit clears the previous error tip.
				showResultTips(true, "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 加载中不改变按钮状态
				if(mCurrentStatus != DOING){
					checkPhoneValid();
				}
				if (s.length() > 0) {
					mPhoneCleanBtn.setVisibility(View.VISIBLE);
				} else {
					mPhoneCleanBtn.setVisibility(View.GONE);
				}
			}
		});
        
        mPhoneCleanBtn.setOnClickListener(this);
        weixinLogin_LL.setOnClickListener(this);
	}
	
	private void getConfirmCode(){
		// The register purpose string differs from the forget-password one used in the verify-code
		// fragment.
		requestVerfyCode(mEditText.getText().toString().trim(), "VERIFY_HUAXIN_APP_REGISTER", new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				setNextButtonStatus(DONE);
				showResultTips(true, "");
				
				VerifyCode verifyCode = (VerifyCode) data;
				Bundle bundle = new Bundle();
				// Under these keys the verify-code step reads the number and token from its
				// bundle.
				bundle.putString(ISessionFragment.PHONE,  mEditText.getText().toString().trim());
				bundle.putString("verify_code_token", verifyCode.getSsid());
				if (mContainer != null) {
					mContainer.changeFragment(IFragmentContainer.FRAGMENT_VERIFYCODE, bundle);
				}
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				
				showResultTips(false, getErrMsg(status));
				setNextButtonStatus(DONE);
			}
		});
	}
	
	private void checkUserName(final String userName){
		AccountCheckParam param = new AccountCheckParam();
		param.userName = userName;
		// Only a successful check goes on to request a code; a failure shows the server message
		// and returns the button to DONE.
		mController.isPhoneRegistered(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				getConfirmCode();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				setNextButtonStatus(DONE);
				showResultTips(false, getErrMsg(status));
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next_button:
				String str = mEditText.getText().toString().trim();
				// An invalid number gets a toast and the cursor at the end, and the button status
				// is left unchanged.
				if( !UtilTool.isPhone(str)) {
					ToastUtils.showToast(getString(R.string.invalid_phone_number));
					setCursor(mEditText, str.length());
					return;
				}
				setNextButtonStatus(DOING);
				checkUserName(str);
				break;
			
            case R.id.service_link:// 服务协议
            	// After opening the terms page, the keyboard is hidden and finish is called.
            	Cordova.startCommonWebActivity(BaseApplication.getAppContext(), SER_LINK, "");
                hideSoftInput( mEditText );
                finish();
                break;
            case R.id.weixinLogin_LL:
                mController.startWeiXinLogin(getActivity());
                break;
            // Clearing the text triggers the watcher, which hides this clean button and rechecks
            // the number.
            case R.id.input_del:
                mEditText.setText("");
                break;
		default:
			break;
		}
	}

    @Override
    protected void setNextButtonStatus(int status) {
    	mCurrentStatus = status;
        if (mLoadingButton != null) {
            switch (status) {
                case NORMAL:// 默认
                	mLoadingButton.setEnabled(false);
                	hideProgress();
                    break;

                case DOING:// 加载中
                	mLoadingButton.setEnabled(false);
                	showProgress();
                    break;

                case DONE:// 按手机号是否有效决定可否点击
                	// DONE does not enable the button unconditionally; it enables it only if the
                	// current text is a valid phone number.
                	checkPhoneValid();
                	hideProgress();
                    break;
                default:
                    break;
            }
        }
    }
    
	@Override
	protected String[] provideBroadcastActions() {
		return new String[]{SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS};
	}
	
	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		if (SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS.equals(action)) {
			// A login finished by another route makes this registration screen unnecessary, so the
			// whole host activity is closed before the base class handles the action.
			getActivity().finish();
        }
		super.onReceiveBroadcast(action, intent);
	}
}
