/*
 * Pops up the same province list as WareActivity, with its loading and retry, in its own layout
 * plus a cancel button. initData does not call super, so mBlock stays false, Back behaves normally
 * and the title bar is left untouched. A tap on the stored province just closes the pop-up. A tap
 * on another one switches with RESET_NOTIFY, but first asks for confirmation when a warehouse key
 * is stored, it differs from the province's warehouse and the cart holds goods. A successful
 * switch only finishes; no screen is started and no progress is shown.
 */
package com.synerel.sdk.warehouse.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.warehouse.R;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.control.WareController;
import com.synerel.sdk.warehouse.control.WareCreator;
import com.synerel.sdk.warehouse.model.entity.HouseResult;

/**
 * 切换省份: a pop-up list of the provinces with the chosen one marked. Another province is chosen at
 * a tap (after a confirmation when it moves the user to another warehouse while the cart holds
 * goods), and the registered screens (IWareHouse) hear of it.
 */
public class WarePopActivity extends WareActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_ware_pop_activity;
    }

    @Override
    protected void initListener() {
        // super keeps the list's item listener and the status view's retry.
        super.initListener();
        findViewById(R.id.sdk_ware_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only the load runs here; the block flag and title set-up of the parent are skipped.
        loadProvinces();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final HouseResult house = houseResultList.get(position);
        // A null province_id is never treated as the current one, so such a row always goes on to
        // switch.
        if (house.province_id != null && house.province_id.equals(WareHouseHelper.getWareHouseId(this))) {
            finish();
            return;
        }
        // A null key, the same warehouse or an empty cart each skip the dialog. For example, key
        // "A", warehouse "B" and 3 items asks whether the 3 items may become unpayable.
        String key = WareHouseHelper.getWareHouseKey(this);
        int cartNum = WareCreator.getWareController().getCartNum();
        if (key != null && !key.equals(house.warehouse) && cartNum > 0) {
            new CustomDialogBuilder(this)
                    .title("切换省份")
                    .text("切换到" + house.getFullName() + "后，购物车中的" + cartNum + "件商品将不能结算，确定切换吗？")
                    .leftBtn("取消", null)
                    .rightBtn("切换", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // house is final so this listener can reach the tapped row.
                            switchTo(house);
                        }
                    })
                    .build().show();
        } else {
            switchTo(house);
        }
    }

    private void switchTo(HouseResult house) {
        // The whole list goes along with the name, and the controller finds the province in it.
        WareCreator.getWareController().setWareHouse(houseResultList, house.province_name,
                WareController.RESET_NOTIFY, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        finish();
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        // On failure the pop-up stays open for another choice.
                        ToastUtils.showToast(status.getMessage());
                    }
                });
    }
}
