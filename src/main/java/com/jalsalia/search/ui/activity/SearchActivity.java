/*
 * Hosts the search screen. initView attaches one search fragment to the root container and creates
 * a statistics page; onStart enters that page on each start. Key-up events go to the fragment
 * first. The default activity handling runs only when the fragment does not consume the event.
 */
package com.jalsalia.search.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.search.R;
import com.jalsalia.search.custom.SearchFragmentCreator;
import com.jalsalia.search.ui.fragment.SearchFragment;

/**
 * 商品搜索Activity
 * */
public class SearchActivity extends BaseActivity {
	private FragmentManager mFragmentManager;
	private FragmentTransaction mTransaction;
	private SearchFragment mFragment;
    private CpPage page = null;
	
	@Override
	protected int provideLayoutResId() {
		return R.layout.search_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mFragmentManager = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager has already restored the fragment.
		// Reusing it keeps a second copy from being added to the same container.
		if (savedInstanceState != null) {
			mFragment = (SearchFragment) mFragmentManager.findFragmentById(R.id.root_container);
		}
		if (mFragment == null) {
			mTransaction = mFragmentManager.beginTransaction();
			// The cast requires whatever the creator returns for this type to be a SearchFragment.
			mFragment = (SearchFragment) SearchFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SearchFragment);
	        mTransaction.add(R.id.root_container, mFragment).commit();
		}
        page = new CpPage(CpConfig.page_prefix + "search");
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}
	
	@Override
	protected void onStart() {
		super.onStart();
        if (page != null) {
            CpPage.enter(page);
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// mFragment is assigned in initView, so this relies on initView having run before any key
		// event arrives.
		if (mFragment.onKeyUp(keyCode, event)) {
			return true;
		}
		
        return super.onKeyUp(keyCode, event);
    }
}
