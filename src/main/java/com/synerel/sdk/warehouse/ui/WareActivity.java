/*
 * Shows the provinces of the warehouse table in a list and stores the one the user taps. initView
 * hands the adapter houseResultList itself, and initData reads the block flag, sets the title bar
 * and calls loadProvinces, whose callback refills that same list in place and marks the stored
 * warehouse id. The status view is both the loading or failure label and the retry button. A tap
 * passes the province name to dealWareSetting, which on success starts the main screen and
 * finishes this one. With the block flag, Back is swallowed unless it is pressed twice within two
 * seconds.
 */
package com.synerel.sdk.warehouse.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.warehouse.R;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.model.entity.HouseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省份: the provinces of the server's table; a tap chooses one (and its warehouse), then opens
 * the main screen set with WareHouseHelper.setMainActivity. With extra_block the user has to
 * choose: Back only leaves the app, on a second press.
 */
public class WareActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Boolean intent extra. When it is true, the title bar's left button is hidden and Back needs
     * a double press.
     */
    public static final String EXTRA_BLOCK = "extra_block";

    /**
     * Milliseconds within which a second Back press exits. For example, presses at 0 and 1500 ms
     * finish the screen, while presses at 0 and 2500 ms only warn again.
     */
    private static final long EXIT_INTERVAL = 2000;

    /** The provinces shown, as the table lists them. */
    protected List<HouseResult> houseResultList = new ArrayList<HouseResult>();

    protected ListView mListView;
    protected TextView mStatusView;
    protected ProvinceAdapter mAdapter;
    protected boolean mBlock;

    /**
     * Wall-clock time of the last Back press that showed the warning. It starts at 0, so the first
     * press always warns, because now minus 0 exceeds 2000.
     */
    private long mBackPressedTime;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_ware_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mListView = (ListView) findViewById(R.id.sdk_ware_list);
        mStatusView = (TextView) findViewById(R.id.sdk_ware_status);
        // The adapter holds the field's list, so loaders must clear and refill it rather than
        // assign a new one.
        mAdapter = new ProvinceAdapter(this, houseResultList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(this);
        // Tapping the status view reloads. This also fires while "正在加载中..." is shown, which sends
        // another request.
        mStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProvinces();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing intent or extra counts as false.
        mBlock = getIntent() != null && getIntent().getBooleanExtra(EXTRA_BLOCK, false);
        if (mSDKTitleBar != null) {
            mSDKTitleBar.setTitle("选择省份");
            // INVISIBLE rather than GONE keeps the title layout's spacing while stopping the left
            // button from leaving.
            mSDKTitleBar.setLeftVisibility(mBlock ? View.INVISIBLE : View.VISIBLE);
        }
        // The status view starts visible, so the user sees the loading text until a callback
        // answers.
        loadProvinces();
    }

    /** Loads the table (cached or from the server) into the list. */
    protected void loadProvinces() {
        mStatusView.setText("正在加载中...");
        mStatusView.setVisibility(View.VISIBLE);
        WareCreator.getWareController().loadWareHouseTable(this, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // The answer can arrive after the screen is finishing; its views are then left
                // alone.
                if (isFinishing()) {
                    return;
                }
                houseResultList.clear();
                // The controller's data is cast unchecked to List<HouseResult>, so any other type
                // fails here with ClassCastException.
                houseResultList.addAll((List<HouseResult>) data);
                // The current id is set only after the refill, so the mark lands on the fresh
                // rows.
                mAdapter.setCurrentId(WareHouseHelper.getWareHouseId(WareActivity.this));
                mStatusView.setVisibility(View.GONE);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (isFinishing()) {
                    return;
                }
                mStatusView.setText("加载失败，点击重新加载");
                mStatusView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HouseResult house = houseResultList.get(position);
        // The reset argument is "0" here, whereas the pop-up subclass passes
        // WareController.RESET_NOTIFY.
        dealWareSetting(house.province_name, "0");
    }

    /** 处理设置仓库的逻辑: stores the choice, then opens the main screen. */
    protected void dealWareSetting(String provinceName, String reset) {
        // Each callback hides the progress, so it never outlives the request.
        SDKSupport.getSDKSupport().showProgress(this);
        WareCreator.getWareController().setWareHouse(houseResultList, provinceName, reset, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                SDKSupport.getSDKSupport().hideProgress(WareActivity.this);
                WareHouseHelper.startMainActivity(WareActivity.this);
                // Finishing after the start keeps the picker off the back stack behind the main
                // screen.
                finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                SDKSupport.getSDKSupport().hideProgress(WareActivity.this);
                // On failure the picker stays open with its list, so the user can tap again.
                ToastUtils.showToast(status.getMessage());
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mBlock && keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if (now - mBackPressedTime > EXIT_INTERVAL) {
                mBackPressedTime = now;
                ToastUtils.showToast("请先选择省份，再按一次退出");
            } else {
                finish();
            }
            // Returning true consumes Back in block mode, so the base class never sees it.
            return true;
        }
        // Other keys, and Back when not blocked, keep the base behaviour.
        return super.onKeyDown(keyCode, event);
    }
}
