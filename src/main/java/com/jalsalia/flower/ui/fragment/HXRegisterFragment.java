/*
 * Registration screen built on the SDK register fragment. It records entry to the register page on
 * each start and adds a check box that toggles password visibility. The box is found in initView
 * and wired in initListener, so initView must run first.
 */
package com.jalsalia.flower.ui.fragment;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.synerel.sdk.session.ui.fragment.RegisterFragment;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;

public class HXRegisterFragment extends RegisterFragment {
    protected CheckBox passwordShowBtn;
    @Override
    public void onStart() {
        super.onStart();
        CpPage page = new CpPage(Cp.page.REGISTER_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        passwordShowBtn = (CheckBox) rootView.findViewById(R.id.password_show);
    }

    @Override
    protected void initListener() {
        super.initListener();
        passwordShowBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, unchecked masks it again; unlike the
                // login screen, no event is logged.
                if (passwordShowBtn.isChecked()){
                    passWord_ET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    passWord_ET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }
}
