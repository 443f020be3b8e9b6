/*
 * Runs phone registration as three steps in one container: key 1 for PhoneRegisterFragment, 2 for
 * VerifyCodeFragment and 3 for SetPasswordFragment, the last. SessionActivity owns fragment
 * caching and switching, while this class maps keys to fragments and defines navigation. Back
 * walks one step at a time, from 3 to 2 to 1, and finishes only from step 1 or an unknown index.
 * The right title-bar button hands off to the normal login flow. initView adds a changeTitle call
 * after the base setup.
 */
package com.jalsalia.flower.session.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.session.ui.fragment.PhoneRegisterFragment;
import com.jalsalia.flower.session.ui.fragment.SessionFragment;
import com.jalsalia.flower.session.ui.fragment.SetPasswordFragment;
import com.jalsalia.flower.session.ui.fragment.VerifyCodeFragment;

public class PhoneRegisterActivity extends SessionActivity {

    private CpPage mCpPage;     // 分析打点信息对象

    public static final String CUR_FREGMENT = "cur_fregment";//需要显示的页面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra falls back to 1, matching getDefaultFragment.
        mCurrentFragmentIndex = intent.getIntExtra(CUR_FREGMENT, 1);
		mCpPage = new CpPage(Cp.page.REGISTER_PAGE);
    }
	
	@Override
    protected void onStart()
    {
        super.onStart();
		if(null!=mCpPage){CpPage.enter(mCpPage);}
    }


    @Override
    protected int provideLayoutResId() {
        return R.layout.register_layout;
    }

    /**
     * The base setup runs first, so the default fragment exists before the title hook runs.
     * SessionActivity.changeTitle itself is empty, so this call only matters to an override.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        changeTitle();
    }


    @Override
    public int getDefaultFragment() {
        return 1;
    }

    @Override
    public int getContainerId() {
        return R.id.root_container;
    }

    @Override
    public int getEndFragmentIndex() {
        return 3;
    }

    /**
     * Indexes other than 1 to 3 produce null, and getFragment then caches nothing.
     */
    @Override
    public SessionFragment produceFragment(int index) {
        SessionFragment fragment=null;
        switch (index){
            case 1:
                fragment = new PhoneRegisterFragment();
                break;
            case 2:
                fragment = new VerifyCodeFragment();
                break;
            case 3:
                fragment = new SetPasswordFragment();
                break;
        }
        return fragment;
    }



    /**
     * When there is no current fragment, the key goes straight to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(mCurrentFragment != null){
            if(mCurrentFragment.onKeyDown(keyCode, event)){
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }else {
            return super.onKeyDown(keyCode, event);
        }

    }


    @Override
    public void onLeftClicked() {
        back();
    }

    @Override
    public void onClick(View v) {

    }

    private void back(){
        // Each back press clears the current tip and moves one step toward 1; from 3 it shows 2,
        // and a second press shows 1. At 1 or any other index, the fragment is cleared and the
        // activity closes.
        if (mCurrentFragmentIndex == 2) {
            if(mCurrentFragment != null) mCurrentFragment.showResultTips(true, "");
            changeFragment(1, null);
        }else if(mCurrentFragmentIndex == 3){
            if(mCurrentFragment != null) mCurrentFragment.showResultTips(true, "");
            changeFragment(2, null);
        }else {
            if(mCurrentFragment != null) mCurrentFragment.clear();
            finish();
        }
    }

    /**
     * The session flow opens the login entry with this activity as context; this activity is not
     * finished here.
     */
    @Override
    public void onRightClicked() {
        // 点右上角，直接回到登录窗口
        SessionCreator.getSessionFlow().enterNormalLogin(this);
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }
}
