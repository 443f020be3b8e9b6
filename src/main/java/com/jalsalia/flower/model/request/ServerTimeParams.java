/*
 * Carries t, the millisecond clock cast to int at construction, which keeps only its low 32 bits.
 */
package com.jalsalia.flower.model.request;

import com.synerel.sdk.api.BaseParam;

public class ServerTimeParams extends BaseParam {
    public int t = (int) System.currentTimeMillis();
}
