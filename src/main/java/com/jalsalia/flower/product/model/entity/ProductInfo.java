package com.jalsalia.flower.product.model.entity;

import java.util.ArrayList;

/*
 * 商品详情: the goods part of the details answer (goods/detail_with_stock/v1), parsed by Gson.
 */
public class ProductInfo {

	/** 价格折扣 */
	public String agio;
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
	public ArrayList<String> largeImage;
	/** 中图 */
	public ArrayList<String> middleImage;
	/** 小图 */
	public ArrayList<String> smallImage;
	/** 详情图（图文详情页） */
	public ArrayList<String> detailImage;
	/** 批次号 */
	public String sn;
	/** 价格折扣 */
	public String discount;
	/** 在线价格 */
	public float jalsaliaPrice;
	/** 是否售完 */
	public boolean saleOut;
	/** 美妆类商品：不选尺码，图片按 1242:717 显示 */
	public boolean makeUp;
	/** 重量 */
	public String weight;

	public ArrayList<Descriptions> descriptions;

	public static class Descriptions {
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
	public static class PmsInfo {
		public String type;// 类型：1ctm，2满减，3满折，4闪购，5正品保障
		public int typeId;
		public String msg; // 显示内容
	}

	public String newCatId;

	/** 开售时间（秒） */
	public long sellTimeFrom;

	/** 停售时间（秒） */
	public long sellTimeTo;

	/** 市场价 */
	public float marketPrice;
	/** 商品id */
	public int gid;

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
