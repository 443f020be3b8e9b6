/*
 * Shows the bind-success screen and returns to HomeActivity when its go_buy_iv view is tapped.
 */
package com.jalsalia.flower.session.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.jalsalia.flower.R;
import com.jalsalia.flower.ui.activity.HomeActivity;

public class BindPhoneSuccessFragment extends SessionFragment {

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_bind_phone_success;
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.go_buy_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_buy_iv:
                // 回到首页
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the current task before HomeActivity
                // starts, so the session screens are not left on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

}
