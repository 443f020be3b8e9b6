/*
 * The agreement check box enables and disables the next button. Pressing next opens the flow
 * explanation through the return flow and closes this screen, so going back from the next screen
 * does not land on the agreement again.
 */
package com.synerel.sdk.returngoods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.returngoods.R;
import com.synerel.sdk.returngoods.ReturnCreator;

/**
 * 退货用户协议: the return agreement; once the user agrees, the next step explains the return
 * process.
 */
public class ReturnApplyActivity extends BaseActivity {

    protected CheckBox mAgree_CB;
    protected View mNext_BT;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_return_apply;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAgree_CB = (CheckBox) findViewById(R.id.return_apply_agree_cb);
        mNext_BT = findViewById(R.id.return_apply_next_bt);
    }

    @Override
    protected void initListener() {
        mAgree_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Follows the box on every change, so the return can only go on while the
                // agreement is checked.
                mNext_BT.setEnabled(isChecked);
            }
        });
        mNext_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnCreator.getReturnFlow().showFlowExplain(ReturnApplyActivity.this);
                // Closing after starting the next step keeps the agreement out of the back stack.
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets the first state to match the box, so the button starts disabled unless the box is
        // already checked.
        mNext_BT.setEnabled(mAgree_CB.isChecked());
    }
}
