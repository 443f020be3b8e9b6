package com.synerel.sdk.statistics.config;

/**
 * The properties every recorded page and event carries, set by the app.
 */
public class CpConfig {

    public static String app_name;
    public static String app_source;
    public static String campain_id;
    public static String user_group;
    public static String user_class;
    public static String warehouse;
    public static String device_token;
    public static String vipruid;

    /** Prefixes of page and event names, from the app's short name. */
    public static String page_prefix = "page_";
    public static String event_prefix = "active_";

    public static String active_backstage_wake;
    public static String active_switching_back;

    public static void setAppShort(String appShort) {
        page_prefix = "page_" + appShort + "_";
        event_prefix = "active_" + appShort + "_";
    }
}
