/*
 * Login screen built on the SDK login fragment, adding a show-password check box and hiding the
 * WeChat login area when the app is not installed. Text watchers on both fields keep the login
 * button enabled only while user name and password are both non-empty. The user-name watcher also
 * toggles the clear buttons. initData sets the starting button state, since the watchers react
 * only to later edits.
 */
package com.jalsalia.flower.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.synerel.sdk.session.common.utils.Utils;
import com.synerel.sdk.session.otherplatform.weixin.WXAuth;
import com.synerel.sdk.session.ui.fragment.LoginFragment;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;

public class HXLoginFragment extends LoginFragment{

    /**
     * Looked up in initView; initListener attaches to it, so initView must run first.
     */
    protected CheckBox passwordShowBtn;
    // 第三方登陆容器(weixin)
    protected View other_login_LL;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        passwordShowBtn = (CheckBox) rootView.findViewById(R.id.password_show);
        other_login_LL = rootView.findViewById(R.id.other_login_LL);

        // INVISIBLE rather than GONE, so the container keeps its space in the layout.
        if (!WXAuth.isWXAppInstalled(getActivity())) {
            other_login_LL.setVisibility(View.INVISIBLE);
        } else {
            other_login_LL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        // Starts the button disabled when either field is empty, e.g. a prefilled user name with
        // no password.
        if(userName_ET.getText().length() <= 0 || passWord_ET.getText().length() <= 0){
            login_BTN.setEnabled(false);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        userName_ET.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if((s != null) && (s.length() > 0)){
                    userDelView.setVisibility(View.VISIBLE);
                }else{
                    userDelView.setVisibility(View.GONE);
                }
                // The password clear button is also updated here on each user-name edit; the
                // password watcher below only updates the login button.
                if(passWord_ET.length() > 0){
                    passwordDelView.setVisibility(View.VISIBLE);
                }else{
                    passwordDelView.setVisibility(View.GONE);
                }
                // Button enabled only when both fields hold at least one character.
                if(userName_ET.getText().length() > 0 && passWord_ET.getText().length() > 0){
                    login_BTN.setEnabled(true);
                }else{
                    login_BTN.setEnabled(false);
                }
            }
        });

        passWord_ET.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(userName_ET.getText().length() > 0 && passWord_ET.getText().length() > 0){
                    login_BTN.setEnabled(true);
                }else{
                    login_BTN.setEnabled(false);
                }
            }
        });

        passwordShowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows plain text and unchecked masks it; each switch is logged as
                // PASSWORD_SWITCH_EVENT with switch_id 1 for shown, 2 for hidden.
                if (passwordShowBtn.isChecked()){
                    passWord_ET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    CpEvent.trig(Cp.event.PASSWORD_SWITCH_EVENT, "{\"switch_id\":\"1\"}");
                }else{
                    passWord_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    CpEvent.trig(Cp.event.PASSWORD_SWITCH_EVENT, "{\"switch_id\":\"2\"}");
                }
            }
        });
    }

    public void hideSoftInput(){
        // Hides the soft keyboard for both input fields; public so a host screen can call it.
        Utils.hideSoftInput(getActivity(), userName_ET, passWord_ET);
    }
}
