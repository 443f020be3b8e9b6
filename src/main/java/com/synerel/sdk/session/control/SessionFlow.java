package com.synerel.sdk.session.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.session.ui.activity.LoginActivity;

/**
 * Opens the session module's screens: the login screen and the register screen, both hosted by
 * LoginActivity. The SDK has no find-password screen of its own: an app flow that has one says so
 * (hasFindPassword) and opens it, and the login screen then links it. The app may install its own
 * flow (SessionCreator.setSessionFlow).
 */
public class SessionFlow {

    public void enterNormalLogin(Context context) {
        start(context, LoginActivity.TYPE_LOGIN);
    }

    public void enterRegister(Context context) {
        start(context, LoginActivity.TYPE_REGISTER);
    }

    public boolean hasFindPassword() {
        return false;
    }

    public void enterFindPassword(Context context) {
    }

    protected void start(Context context, String type) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
