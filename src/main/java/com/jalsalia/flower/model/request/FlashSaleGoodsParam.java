package com.jalsalia.flower.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * sort is a string code. page and pageSize stay 0 unless set.
 */
public class FlashSaleGoodsParam extends VipBaseSecretParam{

	/**
	 * 排序 sort：1:销量 2: 价格升序 3:价格降序
	 */
	public String sort;

	/**
	 * 仓库
	 */
	public String warehouse;
	/**
	 * 页码
	 */
	public int page;

	/**
	 * 每页的个数
	 */
	public int pageSize;

	/**用户组*/
	public String userGroup;

	public int brandId;

}
