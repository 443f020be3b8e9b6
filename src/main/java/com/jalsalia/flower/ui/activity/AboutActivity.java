/*
 * Shows the about screen, records a page-entry event each time it starts, and offers two rows: one
 * runs a version check and the other opens the function introduction in a shared web page. A
 * version check swaps the tip text for a loading spinner. It then either hands the check to the
 * shared VersionManager, which reports back through versionResult, or restores the tip at once
 * when there is no network.
 */
package com.jalsalia.flower.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.util.Utils;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.utils.VersionManager;

public class AboutActivity extends BaseActivity implements View.OnClickListener, VersionManager.VersionCollback {
    private RelativeLayout rlCheckVersion;
    private RelativeLayout rlIntroduction;
    private ImageView ivLoading;
    private TextView tvVersionTip;
    /**
     * Fetched from the application in initData and used by each version check.
     */
    private VersionManager vs;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so each visit counts as a
        // page entry.
        CpPage page = new CpPage(Cp.page.ABOUT_US_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlCheckVersion = (RelativeLayout) findViewById(R.id.rlCheckVersion);
        rlIntroduction = (RelativeLayout) findViewById(R.id.rlIntroduction);
        ivLoading = (ImageView) findViewById(R.id.ivLoading);
        tvVersionTip = (TextView) findViewById(R.id.tvVersionTip);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        vs = VersionManager.getInstance(getApplication());
    }

    @Override
    protected void initListener() {
        rlCheckVersion.setOnClickListener(this);
        rlIntroduction.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlCheckVersion:
                // The tip and spinner swap here; each path through updateVersion swaps them back.
                tvVersionTip.setVisibility(View.GONE);
                ivLoading.setVisibility(View.VISIBLE);
                updateVersion();
                break;
            case R.id.rlIntroduction:
                Cordova.startCommonWebActivity(this, "http://shop.example/#introduction", getResources().getString(R.string.about_function));
                break;
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    private void updateVersion() {
        if (Utils.isNetworkAvailable()) {
            // This activity is passed as the callback, so versionResult ends the spinner once the
            // check reports.
            vs.checkAPK(this, true, this);
        } else {
            ToastUtils.showToast(getString(R.string.network_connection_msg));
            ivLoading.setVisibility(View.GONE);
            tvVersionTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void versionResult(int result) {
        // The result code is ignored; any outcome restores the tip.
        ivLoading.setVisibility(View.GONE);
        tvVersionTip.setVisibility(View.VISIBLE);
    }
}
