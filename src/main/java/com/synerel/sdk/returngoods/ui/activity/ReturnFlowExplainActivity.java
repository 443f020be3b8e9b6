package com.synerel.sdk.returngoods.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.returngoods.R;
import com.synerel.sdk.returngoods.ReturnCreator;

/**
 * 退换货流程说明: the four steps of a return (apply, send the goods back, the warehouse checks them,
 * the refund); the next step picks the goods.
 */
public class ReturnFlowExplainActivity extends BaseActivity {

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_return_flow_explain;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.return_flow_next_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnCreator.getReturnFlow().showReturnExplain(ReturnFlowExplainActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}
