/*
 * Defines the single call that opens the logistics screen from a context.
 */
package com.synerel.sdk.logistics.control;

import android.content.Context;

/**
 * <p/>
 * des: 物流对外接口
 */
public interface ILogisticsFlow {
    public void enterLogistics(Context context);
}
