package com.synerel.sdk.advertise;

/**
 * 广告配置: whether the carousel's ads open their link at a tap, and the carousel's height as a
 * share of the screen's height.
 */
public class AdConfig {

    public static boolean adItemClickable = true;

    public static float adAspectRatio = 0.25f;
}
