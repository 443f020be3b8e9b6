package com.jalsalia.search.model.entity;

/**
 * 各尺码SKU具体信息
 * 
 */
public class Stock {

	/**
	 * SKU编号
	 */
	public String sn;
	/**
	 * 本SKU的扩展销售类型
	 */
	public String ptype;
	/**
	 * 本SKU的销售类型
	 */
	public String type;
	/**
	 * 尺码ID
	 */
	public String sizeId;
	/**
	 * 库存
	 */
	public String stock;
	/**
	 * 本SKU商品已售量
	 */
	public String saled;
}
