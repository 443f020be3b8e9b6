/*
 * Response of the locate request, whose data is a LocationInfo.
 */
package com.synerel.sdk.warehouse.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.warehouse.model.entity.LocationInfo;

public class LocationResult extends BaseResult<LocationInfo> {
}
