package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AreaInfo;
import com.synerel.sdk.api.BaseResult;

import java.util.List;

/** The areas of one level under an area. */
public class AreaListResult extends BaseResult<List<AreaInfo>> {
}
