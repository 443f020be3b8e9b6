/*
 * Declares the entry points into the user info screen, either plain or with a request code for a
 * result.
 */
package com.jalsalia.flower.control.user;

import android.content.Context;

public interface IUserFlow {

    void enterUserInfo(Context context);

    void enterUserInfoForResult(Context context, int reqCode);
}
