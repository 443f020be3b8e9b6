/*
 * Response of the table request, whose data is a WareHouseTable.
 */
package com.synerel.sdk.warehouse.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.warehouse.model.entity.WareHouseTable;

public class WareHouseTableResult extends BaseResult<WareHouseTable> {
}
