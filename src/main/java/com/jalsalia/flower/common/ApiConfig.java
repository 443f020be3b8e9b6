package com.jalsalia.flower.common;

import com.synerel.sdk.api.APIConfig;

/**
 * The app's own endpoints, on the API server of the one setting (APIConfig.API_HOST).
 */
public class ApiConfig {

    private static final String URL_PREFIX = APIConfig.URL_PREFIX;

    /** start-up: upgrade policy, warehouse table, server time */
    public static final String API_GET_STARTUP_INFO = URL_PREFIX + "app/startup_info/v1";
    public static final String API_GET_SERVER_TIME = URL_PREFIX + "app/server_time/v1";

    /** brands on sale and their goods */
    public static final String API_GET_ONSALE_BRAND = URL_PREFIX + "brand/onsale/v1";
    public static final String GET_SCHEDULE_PRODUCT_LIST = URL_PREFIX + "goods/schedule_list/v1";
    public static final String GET_STOCK_DETAIL_LIST = URL_PREFIX + "goods/stock_detail_list/v1";

    /** the signed-in user */
    public static final String API_GET_USERINFO = URL_PREFIX + "user/info/v1";
    public static final String API_UPDATE_USERINFO = URL_PREFIX + "user/info/update/v1";
    public static final String API_GET_USER_PERSONAL_INFO = URL_PREFIX + "user/personal_info/v1";
    public static final String API_UPDATE_USER_NICKNAME = URL_PREFIX + "user/nickname/update/v1";
    public static final String API_UPDATE_USER_AVATAR = URL_PREFIX + "user/avatar/update/v1";
    public static final String API_GET_USER_MOBILE_NUMBER = URL_PREFIX + "user/mobile/number/v1";
}
