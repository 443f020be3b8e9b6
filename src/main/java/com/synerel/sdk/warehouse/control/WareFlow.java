package com.synerel.sdk.warehouse.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.warehouse.ui.WareActivity;
import com.synerel.sdk.warehouse.ui.WarePopActivity;

/**
 * 仓库模块的页面跳转: the province picker, the switch pop-up and the app's main screen after a choice.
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

    /** The province list; with block the user cannot leave it without choosing. */
    public void enterWareActivity(Context context, boolean block) {
        Intent it = new Intent(context, WareActivity.class);
        it.putExtra(WareActivity.EXTRA_BLOCK, block);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    /** The pop-up that switches the province. */
    public void enterWarePopActivity(Context context) {
        Intent it = new Intent(context, WarePopActivity.class);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }
}
