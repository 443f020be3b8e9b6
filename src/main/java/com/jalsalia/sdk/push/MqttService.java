package com.jalsalia.sdk.push;

import com.synerel.sdk.base.utils.FWLog;

/**
 * What the push client keeps of its former MQTT transport: the push log. Messages now come by HTTP
 * polling (VipsHttpPushService, NotificationManage).
 */
public final class MqttService {

    private MqttService() {
    }

    public static void log(String msg) {
        FWLog.debug("push: " + msg);
    }
}
