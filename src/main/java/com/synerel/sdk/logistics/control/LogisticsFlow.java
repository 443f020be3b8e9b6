/*
 * Opens LogisticsActivity with an explicit intent on the given context.
 */
package com.synerel.sdk.logistics.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.logistics.ui.LogisticsActivity;

public class LogisticsFlow implements ILogisticsFlow {
    @Override
    public void enterLogistics(Context context) {
        context.startActivity(new Intent(context, LogisticsActivity.class));
    }
}
