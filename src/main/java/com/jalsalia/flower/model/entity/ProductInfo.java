package com.jalsalia.flower.model.entity;

import java.util.ArrayList;

/*
 * 商品详情
 */
public class ProductInfo {

	/** 价格折扣 */
	public String agio;
	/**
	 * Ids, prices, discount and saleOut are all strings here, so callers must parse them.
	 */
	public String brandId;
	/** 品牌名字 */
	public String brandName;
	/** 庄内编号 */
	public String brandStoreSn;
	public String categoryName;
	public String dcImageURL;
	/** 商品名称 */
	public String name;
	/** 大图 */
	public String largeImage;
	/** 中图 */
	public String middleImage;
	/** 小图 */
	public String smallImage;
	/** 批次号 */
	public String sn;
	/** 价格折扣 */
	public String discount;
	/** 在线价格 */
	public String jalsaliaPrice;
	/** 是否售完 */
	public String saleOut;
	/** 重量 */
	public String weight;

	public ArrayList<Descriptions> descriptions;

	/**
	 * This is a non-static inner class, as is PmsInfo, so new instances need an enclosing
	 * ProductInfo.
	 */
	public class Descriptions {
		/** 名称 */
		public String name;
		/** 数值 */
		public String value;
	}

	public String imagePrefixURL;
	public ArrayList<String> warehouses;
	public String virtualBrandId;
	public String sizeTableHtml;
	public String afterSaleInstruction;
	/**
	 * 动态图标，超级角标
	 */
	public ArrayList<PmsInfo> pmsList;

	/**
	 * 动态图标
	 */
	public class PmsInfo {
		public String type;// 类型：1ctm，2满减，3满折，4闪购，5正品保障
		public int typeId;
		public String msg; // 显示内容
	}

	public String newCatId;

	/**
	 * Sell times are strings here, unlike the long values in Brand and BrandGoods.
	 */
	public String sellTimeFrom;

	public String sellTimeTo;

	/** 市场价 */
	public String marketPrice;
	/** 商品id */
	public String gid;

	/** 真实品牌id */
	public String realBrandId;
	/** 收藏 */
	public String favorite;

	public String imgPre;

	/** 目标送达时间 */
	public long targetDeliveryDate;
	/** 物流时间 */
	public int deliveryTime;
}
