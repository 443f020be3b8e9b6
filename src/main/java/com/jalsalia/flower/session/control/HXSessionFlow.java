/*
 * Routes the SDK's register and find-password entries to the app's own screens, both started
 * through open, and reports that find-password is offered.
 */
package com.jalsalia.flower.session.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.session.control.SessionFlow;
import com.jalsalia.flower.session.ui.activity.HXFindPasswordActivity;
import com.jalsalia.flower.session.ui.activity.PhoneRegisterActivity;

/**
 * 鲜花的登录流程页面：注册走手机号注册（PhoneRegisterActivity：手机号、短信验证码、设置密码），
 * 找回密码走 HXFindPasswordActivity；登录仍是 SDK 的登录页（HXLoginFragment）。
 */
public class HXSessionFlow extends SessionFlow {

    @Override
    public void enterRegister(Context context) {
        open(context, PhoneRegisterActivity.class);
    }

    @Override
    public boolean hasFindPassword() {
        return true;
    }

    @Override
    public void enterFindPassword(Context context) {
        open(context, HXFindPasswordActivity.class);
    }

    private static void open(Context context, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        // A context that is not an Activity, such as the application, has no task to start into.
        // The new screen therefore needs FLAG_ACTIVITY_NEW_TASK; when started from an Activity it
        // joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
