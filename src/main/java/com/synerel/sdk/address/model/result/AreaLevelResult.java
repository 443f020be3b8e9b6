package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AreaLevelInfo;
import com.synerel.sdk.api.BaseResult;

/** A street's detail. */
public class AreaLevelResult extends BaseResult<AreaLevelInfo> {
}
