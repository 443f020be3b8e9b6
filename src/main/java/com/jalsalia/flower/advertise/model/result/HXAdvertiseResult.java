package com.jalsalia.flower.advertise.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.flower.advertise.model.entity.HXAdvertisementItem;

import java.util.List;

/**
 * 广告请求结果
 */
public class HXAdvertiseResult extends BaseResult<List<HXAdvertisementItem>> {
}
