package com.jalsalia.flower.product.model.entity;

import java.util.ArrayList;

/**
 * Stock of one goods per size (goods/stock/v1, and goodStock in the details answer). The goods'
 * counts and buy limits arrive as strings; each size's stock and id are numbers.
 */
public class ProductStock {



	public String goodsId;

	public String stock;

	public String saled;

	public String buyNumMin;

	public String buyNumMax;


	public ArrayList<Stock> sizes;

	public String type;


	public String ptype;

	public static class Stock{
		public int stock;

		public int sizeId;

		public String sn;

		/**
		 * 已售
		 */
		public String saled;

		public String name;

		public String type;

		public String ptype;

		public boolean isChecked = false;

	}

}
