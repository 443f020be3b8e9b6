package com.jalsalia.flower.model.entity;

import java.util.ArrayList;

/**
 * Counts and buy limits arrive as strings. isChecked in each Stock starts false.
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

	public class Stock{
		public String stock;

		public String sizeId;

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
