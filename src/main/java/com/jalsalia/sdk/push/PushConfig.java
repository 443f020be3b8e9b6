package com.jalsalia.sdk.push;

import com.synerel.sdk.api.APIConfig;

/**
 * 推送服务器地址: the push server's URLs, on the configured API server (APIConfig.API_HOST).
 */
public class PushConfig {

    public static final String PUSH_HOST = APIConfig.API_HOST + "/push/";

    /** 拉取本设备的消息 */
    public static final String FETCH_MESSAGES = PUSH_HOST + "fetch/v1";

    /** 消息打开上报, a prefix that the caller completes with its query */
    public static final String NOTIFICATION_OPEN = PUSH_HOST + "open/v1?";
}
