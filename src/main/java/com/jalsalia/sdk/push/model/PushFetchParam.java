package com.jalsalia.sdk.push.model;

import com.synerel.sdk.api.BaseParam;

/**
 * 拉取推送消息的参数: who asks (device, app, channel, user) and for which warehouse.
 */
public class PushFetchParam extends BaseParam {
    public String mid;
    public String token;
    public String app_name;
    public String channel;
    public String warehouse;
    public String vipruid;
}
