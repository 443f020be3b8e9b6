/*
 * Shows the return address that the return controller holds: the consignee, the city joined with
 * the address, the post code and the phone number. When the controller has no address, the whole
 * address block is hidden. The done button only closes the screen.
 */
package com.synerel.sdk.returngoods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.returngoods.R;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnAddress;

/**
 * 退货申请已提交: where to send the goods back (the address the commit answered).
 */
public class ReturnFinishActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_return_finish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.return_finish_done_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen; nothing is sent.
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ReturnAddress a = ReturnCreator.getReturnController().returnAddress;
        // The address is read once when the screen opens; with none, the block is hidden and its
        // fields keep their layout text.
        if (a == null) {
            findViewById(R.id.return_finish_address_layout).setVisibility(View.GONE);
            return;
        }
        ((TextView) findViewById(R.id.return_finish_consignee_tv)).setText(a.consignee);
        ((TextView) findViewById(R.id.return_finish_address_tv)).setText(
                (a.city == null ? "" : a.city) + (a.address == null ? "" : a.address));
        ((TextView) findViewById(R.id.return_finish_post_tv)).setText(a.postCode);
        ((TextView) findViewById(R.id.return_finish_phone_tv)).setText(a.telephone);
    }
}
