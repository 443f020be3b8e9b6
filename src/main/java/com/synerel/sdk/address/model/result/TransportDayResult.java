package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.TransportDay;
import com.synerel.sdk.api.BaseResult;

import java.util.List;

/** The transport-day options. */
public class TransportDayResult extends BaseResult<List<TransportDay>> {
}
