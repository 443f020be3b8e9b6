/*
 * Hosts the phone-binding flow as three fragments in one container: key 4 for BindPhoneFragment, 5
 * for BindPhoneVerifyCodeFragment and 6 for BindPhoneSuccessFragment, the last step.
 * SessionActivity creates, caches and switches the fragments. This class maps keys to fragment
 * types and names the layout and container. Key presses go to the visible fragment first. The left
 * title-bar button runs back(), which returns from 5 to 4 and closes the screen from any other
 * step. A statistics page is entered on each start.
 */
package com.jalsalia.flower.session.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.session.ui.fragment.BindPhoneFragment;
import com.jalsalia.flower.session.ui.fragment.BindPhoneSuccessFragment;
import com.jalsalia.flower.session.ui.fragment.BindPhoneVerifyCodeFragment;
import com.jalsalia.flower.session.ui.fragment.SessionFragment;

public class BindPhoneActivity extends SessionActivity {


    /**
     * Intent extra naming the fragment key to open with; onCreate reads it into
     * mCurrentFragmentIndex.
     */
    public static final String CUR_FREGMENT = "cur_fregment";//需要显示的页面


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra defaults to 4, the same key getDefaultFragment returns.
        mCurrentFragmentIndex = intent.getIntExtra(CUR_FREGMENT, 4);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // A new page object is built on every onStart, so each return to the foreground enters the
        // page again.
        CpPage page=new CpPage(Cp.page.PHONE_BINDING_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public int getDefaultFragment() {
        return 4;
    }

    /**
     * Keys outside 4 to 6 give null, which getFragment then skips without adding anything to the
     * container.
     */
    @Override
    public SessionFragment produceFragment(int key) {
        SessionFragment fragment=null;
        switch (key)
        {
            case 4:
                fragment = new BindPhoneFragment();
                break;
            case 5:
                fragment = new BindPhoneVerifyCodeFragment();
                break;
            case 6:
                fragment = new BindPhoneSuccessFragment();
                break;

        }
        return fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.root_container;
    }

    @Override
    public void onClick(View v) {

    }
    /**
     * The visible fragment sees the key first, and the default activity handling runs only when it
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(mCurrentFragment.onKeyDown(keyCode, event)){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    //点击返回键的返回处理
    private void back(){
        // Step 5 clears its result tip and shows step 4 again without data. Steps 4 and 6, and any
        // other index, close the activity, so the success step has no way back.
        if (mCurrentFragmentIndex == 4) {
            finish();
        }else if(mCurrentFragmentIndex == 5) {
            if(mCurrentFragment != null) mCurrentFragment.showResultTips(true, "");
            changeFragment(4, null);
        }else if (mCurrentFragmentIndex == 6){
            finish();
        }else {
            finish();
        }
    }

    @Override
    public int getEndFragmentIndex() {
        return 6;
    }

    /**
     * The left title-bar button uses the same step-aware back() as the rest of the flow.
     */
    @Override
    public void onLeftClicked() {
        back();
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

}
