package com.synerel.sdk.warehouse.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 仓库模块的页面跳转: the app's main screen after a province is chosen.
 */
public class WareFlow {

    /** Opens the app's main screen (the class set with WareHouseHelper.setMainActivity). */
    public static void enterMainActivity(Context context, Class mainClass) {
        if (mainClass == null) {
            return;
        }
        Intent it = new Intent(context, mainClass);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }
}
