/*
 * Verify-code step of password recovery. It reads the phone number and a code token from the
 * fragment bundle, shows the number masked and starts the resend countdown. The next button checks
 * the typed code against the server with that token. On success it writes the code and token back
 * into the same bundle and switches the container to the reset-password fragment. The resend
 * button asks for a fresh code, which replaces the token and restarts the countdown. A flag keeps
 * resend requests from overlapping.
 */
package com.jalsalia.flower.session.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.flower.R;
import com.jalsalia.flower.session.model.entity.VerifyCode;
import com.jalsalia.flower.ui.view.VerifyCodeInput;

public class FindPasswordVerifyCodeFragment extends SessionFragment implements View.OnClickListener{

	private VerifyCodeInput mVerifyCodeInput;
	private EditText mEditText;	
	private TextView topTips;
	/**
	 * True while a resend request is in flight; it is cleared in both resend callbacks and by
	 * cancelTick.
	 */
	private boolean mDoSendingVeriCode = false;
	/**
	 * Server ssid for the code being checked; each successful resend overwrites it, so only the
	 * newest code's token is sent.
	 */
	private String mVerifyCodeToken;
	
	String mUserName = "";
			
	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_bind_phone_verify_code;
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		
		topTips = (TextView) findViewById(R.id.top_tip_tv);
		mVerifyCodeInput  = (VerifyCodeInput)findViewById(R.id.reg_verifycode);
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty input enables next; the code's length and content are left to the
				// server check.
				if (mEditText.getText().length() > 0) {
					setNextButtonStatus(DONE);
				} else {
					setNextButtonStatus(NORMAL);
				}
			}
		});

        mVerifyCodeInput.getButton().setOnClickListener( new OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	setNextButtonStatus(DOING);
				// Only one resend request runs at a time.
				if (!mDoSendingVeriCode) {
					mDoSendingVeriCode = true;
					getVerfyCode();
				}
            }
        });
		
	}
	
	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// The bundle is read first so the masked number is shown, then the resend countdown
		// starts.
		getIntent();
		startTick();
	}
	
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 	case R.id.next_button:				
					setNextButtonStatus(DOING);
					checkVerfyCode();
					break;
					
		default:
			break;
		 }
		
	}
	
	public void startTick(){
		if( mVerifyCodeInput != null ){
			mVerifyCodeInput.startTick();
		}
	}
	
	 private void cancelTick() {
         if (mVerifyCodeInput != null) {
        	 mVerifyCodeInput.cancelTick();
         }

         // Clearing the flag here lets a resend go out once the countdown is cancelled.
         mDoSendingVeriCode = false;
     }
	
	
	private void getIntent(){

		if(mFragmentBundle != null){
			mUserName = mFragmentBundle.getString(ISessionFragment.PHONE);
			mVerifyCodeToken = mFragmentBundle.getString("verify_code_token");
			if(!TextUtils.isEmpty(mUserName) && topTips != null){
				// Numbers shorter than 11 characters leave the tip untouched. For longer ones,
				// only indexes 0–2 and 8–10 are shown, e.g. "12345678901" becomes "123*****901".
				if(mUserName.length() >= 11){
					topTips.setText(String.format(getString(R.string.register_confirm_code_tip), mUserName.substring(0, 3)+ "*****" +mUserName.substring(8, 11)));
				}
			}
		}
	}
	
	private void getVerfyCode(){
		// The same purpose string is passed to the check below.
		requestVerfyCode(mUserName.trim(), "VERIFY_HUAXIN_APP_FORGET_PWD", new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				// A new code invalidates what was typed: the token is replaced, the input is
				// cleared, the button goes to NORMAL (disabled) until text arrives, and the
				// countdown restarts.
				mDoSendingVeriCode = false;
				VerifyCode verifyCode = (VerifyCode) data;
				mVerifyCodeToken = verifyCode.getSsid();
				setNextButtonStatus(NORMAL);
				showResultTips(true, "");
				mEditText.setText("");
				setCursor(mEditText, 0);
				startTick();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				// DONE re-enables next so a code from an earlier send can still be submitted.
				setNextButtonStatus(DONE);
				cancelTick();
	             showResultTips(false, getErrMsg(status));
	             mDoSendingVeriCode = false;
			}
		});
	}
	
	private void checkVerfyCode(){		
		
		checkVerfyCode(mUserName, mEditText.getText().toString().trim(), mVerifyCodeToken, "VERIFY_HUAXIN_APP_FORGET_PWD", new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				cancelTick();
				setNextButtonStatus(DONE);
				showResultTips(true, "");
				// Code and ssid are stored under the ISessionFragment keys in the shared bundle so
				// the next fragment can read them; without a bundle the switch happens with
				// nothing passed.
				if (mFragmentBundle != null) {
					mFragmentBundle.putString(ISessionFragment.VERIFY_CODE, mEditText.getText().toString().trim());
					mFragmentBundle.putString(ISessionFragment.VERIFY_CODE_SSID, mVerifyCodeToken);
				}
				mContainer.changeFragment(IFragmentContainer.FRAGMENT_FIND_RESET_PWD,mFragmentBundle);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				setNextButtonStatus(DONE);
	             showResultTips(false, getErrMsg(status));
	             // The cursor moves to the end so the user can correct the code in place.
	             setCursor(mEditText, mEditText.getText().toString().length()); 
			}
		});
	}
	
    @Override
    protected void setNextButtonStatus(int status) {
    	// The status is recorded even when the button is missing, so other code reading
    	// mCurrentStatus stays in step.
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

                case DONE:// 可点击下一步
                	mLoadingButton.setEnabled(true);
                	hideProgress();
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    public void addData(Bundle args) {
    	super.addData(args);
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
