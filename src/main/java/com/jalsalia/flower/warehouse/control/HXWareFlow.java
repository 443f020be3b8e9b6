/*
 * Extends the SDK warehouse flow with a static entry point that starts the home activity from the
 * given context.
 */
package com.jalsalia.flower.warehouse.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.warehouse.control.WareFlow;
import com.jalsalia.flower.ui.activity.HomeActivity;

public class HXWareFlow extends WareFlow {
    /** 进入主页 */
    public static void enterMainActivity(Context context, Class mainClass) {
        Intent it = new Intent(context, HomeActivity.class);
        context.startActivity(it);
    }
}
