/*
 * Implements the user screen entry points by delegating to UserInfoActivity's static starters. The
 * request code is passed through unchanged for the result variant.
 */
package com.jalsalia.flower.control.user;

import android.content.Context;

import com.jalsalia.flower.ui.activity.UserInfoActivity;

public class UserFlow implements IUserFlow {

    @Override
    public void enterUserInfo(Context context) {
        UserInfoActivity.startMe(context);
    }

    @Override
    public void enterUserInfoForResult(Context context, int reqCode) {
        UserInfoActivity.startMeForResult(context, reqCode);
    }
}
