/*
 * Warehouse selection screen built on the SDK's WareActivity, adding a blocking mode read from the
 * EXTRA_BLOCK intent extra. When a province is chosen, dealWareSetting shows progress and saves
 * the warehouse through the ware controller. On success it hides progress, starts the main
 * activity only in blocking mode, and finishes. In blocking mode key presses go to the parent
 * class; otherwise Back is handled as an ordinary back press. A page entry is recorded each time
 * the screen starts.
 */
package com.jalsalia.flower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.ui.WareActivity;
import com.jalsalia.flower.common.Cp;

public class HXWareActivity extends WareActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_BLOCK = "extra_block";

    /**
     * False unless the launching intent carries EXTRA_BLOCK set to true; a missing intent also
     * leaves it false.
     */
    private boolean blockingMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            blockingMode = intent.getBooleanExtra(EXTRA_BLOCK, false);
        }
    }

    @Override
    protected void dealWareSetting(String provinceName, String reset) {
        /** 处理设置仓库的逻辑 */
        SDKSupport.getSDKSupport().showProgress(this);
        /** 设置仓库项信息 */
        WareCreator.getWareController().setWareHouse(houseResultList,
                provinceName, reset, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SDKSupport.getSDKSupport().hideProgress(
                        HXWareActivity.this);
                if (blockingMode) {
                    WareHouseHelper.startMainActivity(HXWareActivity.this);
                }
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus exceptionStatus) {
                // On failure only the progress indicator is hidden, so the screen stays open for
                // another choice.
                super.onFailed(exceptionStatus);
                SDKSupport.getSDKSupport().hideProgress(
                        HXWareActivity.this);
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In non-blocking mode the Back key is handled as Back and consumed.
        if (blockingMode || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            onBackPressed();
            return true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        CpPage page = new CpPage(Cp.page.WAREHOUSE_PAGE);
        CpPage.enter(page);
    }
}
