package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * The transport-day options.
 */
public class TransportDayParam extends BaseParam {
}
