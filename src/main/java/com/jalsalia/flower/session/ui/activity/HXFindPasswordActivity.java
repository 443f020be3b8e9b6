/*
 * Hosts the find-password flow as three fragments in one container: key 7 for
 * FindPasswordFragment, 8 for FindPasswordVerifyCodeFragment and 9 for FindPasswordResetFragment,
 * the last step. SessionActivity creates, caches and switches these fragments. This class supplies
 * the key-to-fragment mapping, the layout and the container. The statistics page object is built
 * once in onCreate and entered on each onStart. Key presses go to the visible fragment first. Both
 * the left title-bar callback and a click on the view with id titlebar_left_tv run back(), which
 * goes from 8 to 7 and otherwise finishes.
 */
package com.jalsalia.flower.session.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.session.ui.fragment.FindPasswordFragment;
import com.jalsalia.flower.session.ui.fragment.FindPasswordResetFragment;
import com.jalsalia.flower.session.ui.fragment.FindPasswordVerifyCodeFragment;
import com.jalsalia.flower.session.ui.fragment.SessionFragment;

public class HXFindPasswordActivity extends SessionActivity {

    public static final String CUR_FREGMENT = "cur_fregment";//需要显示的页面
    private CpPage mCpPage;     // 分析打点信息对象


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCurrentFragmentIndex = intent.getIntExtra(CUR_FREGMENT , 4);
		// The page object is built once here, so every later onStart enters this same object.
		mCpPage = new CpPage(Cp.page.SEND_PWD_PAGE);
    }
	
	@Override
    protected void onStart()
    {
        super.onStart();
		// Enters the page saved in onCreate each time the activity starts.
		if(null!=mCpPage){CpPage.enter(mCpPage);}
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public int getDefaultFragment() {
        return 7;
    }

    /**
     * Unknown keys yield null. getFragment then adds nothing, and changeFragment stores the index
     * but leaves the shown fragments as they are.
     */
    @Override
    public SessionFragment produceFragment(int key) {
        SessionFragment fragment=null;
        switch (key){
            case 7:
                fragment = new FindPasswordFragment();
                break;
            case 8:
                fragment = new FindPasswordVerifyCodeFragment();
                break;
            case 9:
                fragment = new FindPasswordResetFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.root_container;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(mCurrentFragment.onKeyDown(keyCode, event)){
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Only the view with id titlebar_left_tv triggers back(); any other click routed here is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (R.id.titlebar_left_tv == v.getId()) {
            back();
        }
    }

    //点击返回键的返回处理
    private void back(){
        // From step 8 the tip is cleared and step 7 is shown again without data. Every other
        // index, including the reset step 9, finishes the activity.
        if (mCurrentFragmentIndex == 7) {
            finish();
        }else if(mCurrentFragmentIndex == 8) {
            if(mCurrentFragment != null) mCurrentFragment.showResultTips(true, "");
            changeFragment(7, null);
        }else if (mCurrentFragmentIndex == 9){
            finish();
        }
        else {
            finish();
        }
    }


    @Override
    public int getEndFragmentIndex() {
        return 9;
    }

    @Override
    public void onLeftClicked() {
        back();
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

}
