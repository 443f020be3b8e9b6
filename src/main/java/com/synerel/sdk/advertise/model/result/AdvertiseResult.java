/*
 * The zone-ads reply, parsed into a list of AdvertisementItem.
 */
package com.synerel.sdk.advertise.model.result;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.BaseResult;

import java.util.List;

public class AdvertiseResult extends BaseResult<List<AdvertisementItem>> {
}
