/*
 * Holds stock figures for one product group in public string fields with no accessors, plus one
 * Stock per size in sizes; counts such as stock and saled need parsing before arithmetic.
 */
package com.jalsalia.search.model.entity;

import java.util.List;

public class GoodsStock {
	/**
	 * 商品组ID
	 */
	public String goodsId;
	/**
	 * 商品的销售类型
	 */
	public String type;
	/**
	 * 该商品组的扩展销售类型
	 */
	public String ptype;
	/**
	 * 本组商品可售出的最小数量
	 */
	public String buyNumMin;
	/**
	 * 本组商品可售出的最大数量
	 */
	public String buyNumMax;
	/**
	 * 本组商品总共的库存量
	 */
	public String stock;
	/**
	 * 本组商品总共的已售出量
	 */
	public String saled;
	/**
	 * 各尺码SKU具体信息
	 */
	public List<Stock> sizes;
}
