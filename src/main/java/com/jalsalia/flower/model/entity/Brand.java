/*
 * Describes a brand as a serializable data holder. It holds names, images, custom images, sale
 * window and style, and warehouse, plus lists of corner badges and labels. The nested classes are
 * static and Serializable too, which Java serialization needs so that a Brand can be written
 * together with its lists.
 */
package com.jalsalia.flower.model.entity;

import java.io.Serializable;
import java.util.List;

public class Brand implements Serializable {


	static public class SuperScript implements Serializable {
		public String icon;
		public int superscriptId;
		public String title;
		public int positon;// 位置：0：左上角；1：右上角；2：左下角
		// 3：右下角；4：中间
	}

	static public class Label implements Serializable {
		/**
		 * 所属标签组
		 */
		public String groupName;
		public int labelId;
		public String name;
	}

	static public class PmsInfo implements Serializable {
		public String type;// 类型：1ctm，2满减，3满折，4闪购，5正品保障
		public String msg; // 显示内容
		public int typeId;
	}

	public int brandId;
	public String brandName;

	public String titleImage;

	/** 品牌说明 */
	public String brandExplanation;

	/** logo图片 **/
	public String logoImage;

	/** 自定义区域 **/
	public List<String> customImage;

	public String backgroundImage;

	/**
	 * Kept as a String here, whereas BrandGoods holds its saleStyle as an int.
	 */
	public String saleStyle;

	public String agio;

	public long sellTimeFrom;

	public long sellTimeTo;

	/**
	 * 标识，0：代表品牌sellTime未限制，正常显示；1：品牌sellTime限制，正常显示，显示即将发售字样；
	 */
	public String isHotSell;

	public String warehouse;

	/**
	 * 超级角标
	 */
	public List<SuperScript> superscriptList;

	/**
	 * 标签列表
	 */
	public List<Label> labelList;


}
