/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.Tencent, which no registry serves. QQ sign-in and
 * sharing are not rebuilt: this stand-in reports the QQ client as not installed and sends nothing.
 */
package com.tencent.tauth;

import android.app.Activity;

public class Tencent {

    /** Whether a QQ client that can take a share or sign-in is on the device: never, here. */
    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }
}
