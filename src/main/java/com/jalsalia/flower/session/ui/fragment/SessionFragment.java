/*
 * Shared base for the step fragments of the phone sign-up flow. It finds the next button and the
 * result tip view, manages the soft keyboard, and builds verification-code requests that go to the
 * session controller it gets at construction. Subclasses drive each step by overriding
 * setNextButtonStatus, which initView calls once with mCurrentStatus. They also read
 * mFragmentBundle, which addData replaces and the container passes from step to step. Subclasses
 * register their inputs with registerEdits so that clear can hide the keyboard for them, and they
 * supply the VipAPICallback instances that receive network results.
 */
package com.jalsalia.flower.session.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.session.control.HXSessionController;
import com.jalsalia.flower.session.model.request.ValidateCodeCheckParam;
import com.jalsalia.flower.session.model.request.VerifyCodeParam;
import com.jalsalia.flower.ui.widget.LoadingButton;

public abstract class SessionFragment extends BaseFragment implements ISessionFragment,View.OnClickListener{
    
    /**
     * Button states that setNextButtonStatus writes into mCurrentStatus; each subclass here
     * handles only a subset and just records the rest.
     */
    public static final int NORMAL = 0;
    public static final int DOING = 1;
    public static final int DONE = 2;
    public static final int FAILED = 3;
    public static final int SUCCESS = 4;
    
    public static final String FROM = "from";

    public static final String USERNAME = "username";

    public static final String VERIFY_CODE_TOKEN = "verify_code_token";
    
    /**
     * 当前状态：正常，进行中，完成
     * */
    protected int mCurrentStatus = NORMAL;

    /**
     * 注册流程的进度按钮
     * */
    protected LoadingButton mLoadingButton;

    protected IFragmentContainer mContainer;
    
    /**
     * Data handed over by the container; subclasses read and write keys in it, so one Bundle
     * carries the phone number, code and ssid forward to the next step.
     */
    protected Bundle mFragmentBundle = null;

    /**
     * 请求错误提示View
     */
    protected TextView mResultTipTV;
    
    protected EditText[] mEdits;
    
    protected HXSessionController mController;
    
    public SessionFragment() {
        super();
        // The cast means the controller configured in SessionCreator must be an
        // HXSessionController, or construction throws ClassCastException.
        mController = (HXSessionController) SessionCreator.getSessionController();
    }
    
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    protected void registerEdits(EditText... edits) {
        mEdits = edits;
    }

    @Override
    protected void initView(View rootView) {
        mLoadingButton = (LoadingButton) findViewById(rootView, R.id.next_button);

        // The base setNextButtonStatus does nothing; this call lets a subclass apply its own
        // button state for mCurrentStatus as soon as the button exists.
        setNextButtonStatus(mCurrentStatus);

        initResultView(rootView);

    }
    @Override
    protected void initListener() {
        if (mLoadingButton != null)
            mLoadingButton.setOnClickListener(this);
    }

    /**
     * 设置光标
     * @param editText
     * @param position
     */
    protected void setCursor(EditText editText, int position) {
        if (editText == null) {
            return;
        }
        int pos = position;
        Editable edit = editText.getText();
        int len = edit.toString().length();
        // Positions outside 0..text length are ignored and nothing is focused; for example,
        // position 5 on a 3-character field does nothing.
        if (pos <= len && pos >= 0) {
            editText.requestFocus();
            Spannable spanText = editText.getText();
            Selection.setSelection(spanText, pos);
            showSoftInputWindow(editText);
        }
    }
    
    /**
     * 隐藏软键盘
     * 
     * @param v
     */
    protected void hideSoftInputWindow(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // hide
    }

    /**
     * 显示软键盘
     * 
     * @param v
     */
    protected void showSoftInputWindow(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }
    
    /*
     *  初始化错误提示模块
     */
    protected void initResultView(View view) {
        mResultTipTV = (TextView) findViewById(mRootView, R.id.result_tip_tv);
        if (mResultTipTV != null) {
            // Text and activated flag are reset so the tip starts with no message.
            mResultTipTV.setText("");
            mResultTipTV.setActivated(false);
        }
    }

    /**
     * 显示或隐藏提示信息的view
     * @param isShowTips
     * @param message
     */
    public void showResultTips(boolean isShowTips, String message) {
        if (mResultTipTV == null) {
            return;
        }
        // Four cases: (true, empty) hides the view but keeps its space; (false, message) shows the
        // message with activated set; (true, message) shows it with activated cleared; (false,
        // empty) shows an empty, activated view.
        if(isShowTips && TextUtils.isEmpty(message)){
            mResultTipTV.setVisibility(View.INVISIBLE);
        } else {
            mResultTipTV.setVisibility(View.VISIBLE);
            mResultTipTV.setText(message);
            mResultTipTV.setActivated(!isShowTips);
        }

    }
    
    @Override
    public void setFragmentContainer(IFragmentContainer container) {
        mContainer = container;
    }
    
    @Override
    public void addData(Bundle data) {
        mFragmentBundle = data;
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Returns false so the key event is not consumed by default.
        return false;
    }
    
    protected void setNextButtonStatus(int state){
        
    }
    
    protected void checkVerfyCode(String mobile, String code, String token, String type, VipAPICallback callback) {
        ValidateCodeCheckParam param = new ValidateCodeCheckParam();
        param.setMobile(mobile);
        // The token from the earlier send-code response goes into the ssid of the check request.
        param.setSsid(token);
        param.setVerificationType(type);
        param.setCode(code);
        mController.checkVerfyCode(param, callback);
    }
    
    protected void requestVerfyCode(String mobile, String type, VipAPICallback callback) {
        VerifyCodeParam param = new VerifyCodeParam();
        param.mobile = mobile;
        param.verificationType = type;
        // Token and secret are attached only when the current session has non-empty values, so
        // without them only mobile and type are sent.
        if (!TextUtils.isEmpty(Session.getUserEntity().getUserToken())) {
            param.userToken = Session.getUserEntity().getUserToken();
        }
        if (!TextUtils.isEmpty(Session.getUserEntity().getUserSecret())) {
            param.userSecret = Session.getUserEntity().getUserSecret();
        }
        mController.requestVerfyCode(param, callback);
        // The statistics event fires as soon as the request is issued, not when it succeeds.
        CpEvent.trig(Cp.event.BINDINGADD_PHONE_MSG_EVENT);
    }
    public void hideSoftInput(EditText... edits) {
        if (edits != null) {
            // Uses the application context rather than the activity; a null array is skipped.
            InputMethodManager imm = (InputMethodManager) BaseApplication
                    .getAppContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            for (EditText edit : edits) {
                imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
            }
        }
    }
    
    @Override
    public void clear() {
        // Hides the keyboard for the inputs given to registerEdits, then drops the references.
        hideSoftInput(mEdits);
        mEdits = null;
    }
    
    protected String getErrMsg(VipAPIStatus status) {
        String errMsg = "";
        // Status 200 gives an empty string. Any other status gives its message, except that
        // messages containing "timeout" or "network" are replaced by a fixed network-error prompt
        // asking the user to retry.
        if (status.getCode() != 200) {
            if (status.getMessage().contains("timeout") || status.getMessage().contains("network")) {
                errMsg = "网络错误，请重试！";
            } else {
                errMsg = status.getMessage();
            }
        }
        return errMsg;
    }
    
    protected <R extends View> R findViewById(int resId) {
        // Searches from mRootView, so it works only once the root view is set; the overload below
        // takes an explicit root.
        return ViewHolderUtil.get(mRootView, resId);
    }
    
    protected <R extends View> R findViewById(View rootView, int resId) {
        return ViewHolderUtil.get(rootView, resId);
    }
    
    protected int getColor(int id) {
        return getResources().getColor(id);
    }
    
    public void finish() {
        getActivity().finish();
    }
    
    public void hideProgress() {
        SDKSupport.getSDKSupport().hideProgress(getActivity());
    }

    public void showProgress() {
        SDKSupport.getSDKSupport().showProgress(getActivity());
    }
}
