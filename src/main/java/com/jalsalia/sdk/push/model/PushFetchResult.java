package com.jalsalia.sdk.push.model;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.sdk.push.HttpPushMessage;

import java.util.List;

/**
 * The push server's answer to a poll: the messages waiting for this device.
 */
public class PushFetchResult extends BaseResult<List<HttpPushMessage>> {
}
