package com.jalsalia.flower.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取库存详情列表
 */
public class GetStockDetailListParam extends VipBaseSecretParam{


	/**
	 * 尺码编号
	 */

	public String sizeIds;


}
