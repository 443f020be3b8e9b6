package com.jalsalia.search.model.entity;

/**
 * One search hit. SearchControllerHandle wraps each one as a type 0 list item.
 */
public class ProductItem {

	/**
	 * 商品信息，商品描述信息
	 */
	public GoodsInfo goods;
	/**
	 * 商品库存
	 */
	public GoodsStock goodsStock;
	/**
	 * @return the goods
	 */
	public GoodsInfo getGoods() {
		return goods;
	}
	/**
	 * @return the goodsStock
	 */
	public GoodsStock getGoodsStock() {
		return goodsStock;
	}
}
