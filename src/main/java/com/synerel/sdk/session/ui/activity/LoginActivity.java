/*
 * Picks the login or register fragment from the intent extra, adds it on first creation, and
 * closes itself when a login-success broadcast arrives. Its finish override tells
 * SessionController that the screen closed, but only on the first finish call and only for a
 * login-type screen. The waiting caller therefore hears once whether the user signed in or backed
 * out.
 */
package com.synerel.sdk.session.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator.SDKFragmentType;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.control.SessionActionConstants;

/**
 * Hosts the session screens: the login fragment, or the register fragment (EXTRA_TYPE), as the
 * session fragment creator gives them. Closes once someone signs in; closing the login screen
 * tells the waiting caller of Session.startNormalLogin.
 */
public class LoginActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "session_type";
    public static final String TYPE_LOGIN = "login";
    public static final String TYPE_REGISTER = "register";

    protected String mType;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_session_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any extra other than TYPE_REGISTER, a missing one included, falls back to the login
        // screen; mType also decides in finish whether the caller is told.
        mType = TYPE_REGISTER.equals(getIntent().getStringExtra(EXTRA_TYPE)) ? TYPE_REGISTER : TYPE_LOGIN;
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = SessionFragmentCreator.getFragment(TYPE_REGISTER.equals(mType)
                    ? SDKFragmentType.SDK_SESSION_RegisterFragment : SDKFragmentType.SDK_SESSION_LoginFragment);
            getSupportFragmentManager().beginTransaction().add(R.id.session_container, fragment).commit();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{SessionActionConstants.SESSION_LOGIN_SUCCESS};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Closes on any action received; only SESSION_LOGIN_SUCCESS is registered, and
        // RegisterFragment's sign-in sends it too.
        finish();
    }

    @Override
    public void finish() {
        // Read before super.finish, which marks the activity finishing; a second call, such as the
        // broadcast plus a fragment's own finish after a login, then sees false and does not
        // notify again.
        boolean closing = !isFinishing();
        super.finish();
        // A register screen never notifies here.
        if (closing && TYPE_LOGIN.equals(mType)) {
            SessionCreator.getSessionController().onLoginScreenClosed();
        }
    }
}
