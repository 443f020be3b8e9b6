package com.synerel.sdk.pay.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks of the pay clients on the phone.
 */
public class PayUtils {

    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static final int ALI_CLIENT_NOT_INSTALLED = 0;
    public static final int ALI_CLIENT_INSTALLED = 2;

    /** Whether the Alipay client is installed: ALI_CLIENT_INSTALLED (2) or ALI_CLIENT_NOT_INSTALLED. */
    public static int checkAliPayClientState(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return ALI_CLIENT_INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ALI_CLIENT_NOT_INSTALLED;
        }
    }
}
