/*
 * Holds one product's details as plain private fields, each with a getter and setter and no other
 * logic. Prices, weight and sale times are kept as strings, so callers parse them themselves. List
 * fields are stored and returned as the same objects, so a list changed by a caller changes this
 * object too.
 */
package com.jalsalia.search.model.entity;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfo {
	private String gid; // 商品组ID
	private String name; // 商品名称
	private String brandId; // 品牌ID
	/**
	 * Stored exactly as received; no number check or formatting happens here, so both prices need
	 * parsing before comparison.
	 */
	private String jalsaliaPrice; // 唯品价格（特卖价格）
	private String marketPrice; // 市场价格
	private String image; // 小图url后缀
	private String imgPre; // 大图url前缀
	/**
	 * Declared as ArrayList, unlike the other lists here, so setWarehouses accepts only an
	 * ArrayList.
	 */
	private ArrayList<String> warehouses; // 可销售仓库ID信息
	private String brandStoreSn; // 品牌馆编号
	private String newCatId; // 商品品类ID
	private String sn;
	private String sizeTableHtml;
	private String agio;
	private String discount;
	private String saleOut;
	private String categoryName; // 品类名称
	private String dcImageURL;
	private String afterSaleInstruction;
	private List<String> smallImage; //商品小图列表
	private List<String> middleImage; //商品中图列表
	private List<String> largeImage; //商品大图列表
	private String pmsActivityTips;
	private String weight;
	private String imagePrefixURL; //图片url前缀
	/**
	 * Both sale times are plain text; this class fixes no format or order between them.
	 */
	private String sellTimeFrom; //本商品开始销售时间
	private String sellTimeTo; //本商品结束销售时间
	private String favorite; //商品描述句
	private String brandName; //品牌名称
	private List<GoodsPms> pmsList; //商品营销信息
	private List<Label> labels; //商品标签信息列表
	private List<GoodDescription> descriptions; //商品属性信息列表
	private List<SuperScript> superScripts; //商品角标信息列表
	/**
	 * Each getter returns the field as last set, or null before any setter call; nothing is
	 * computed.
	 */
	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrandId() {
		return brandId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public String getJalsaliaPrice() {
		return jalsaliaPrice;
	}

	public void setJalsaliaPrice(String jalsaliaPrice) {
		this.jalsaliaPrice = jalsaliaPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImgPre() {
		return imgPre;
	}

	public void setImgPre(String imgPre) {
		this.imgPre = imgPre;
	}

	/**
	 * Returns the stored list itself; adding to it changes this object.
	 */
	public ArrayList<String> getWarehouses() {
		return warehouses;
	}

	/**
	 * Keeps the caller's list, not a copy, so later changes by the caller show here.
	 */
	public void setWarehouses(ArrayList<String> warehouses) {
		this.warehouses = warehouses;
	}

	public String getBrandStoreSn() {
		return brandStoreSn;
	}

	public void setBrandStoreSn(String brandStoreSn) {
		this.brandStoreSn = brandStoreSn;
	}

	public String getNewCatId() {
		return newCatId;
	}

	public void setNewCatId(String newCatId) {
		this.newCatId = newCatId;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSizeTableHtml() {
		return sizeTableHtml;
	}

	public void setSizeTableHtml(String sizeTableHtml) {
		this.sizeTableHtml = sizeTableHtml;
	}

	public String getAgio() {
		return agio;
	}

	public void setAgio(String agio) {
		this.agio = agio;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getSaleOut() {
		return saleOut;
	}

	public void setSaleOut(String saleOut) {
		this.saleOut = saleOut;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getDcImageURL() {
		return dcImageURL;
	}

	public void setDcImageURL(String dcImageURL) {
		this.dcImageURL = dcImageURL;
	}

	public String getAfterSaleInstruction() {
		return afterSaleInstruction;
	}

	public void setAfterSaleInstruction(String afterSaleInstruction) {
		this.afterSaleInstruction = afterSaleInstruction;
	}

	/**
	 * Like the other image lists, returns the stored list, which stays null until setSmallImage is
	 * called.
	 */
	public List<String> getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(List<String> smallImage) {
		this.smallImage = smallImage;
	}

	public List<String> getMiddleImage() {
		return middleImage;
	}

	public void setMiddleImage(List<String> middleImage) {
		this.middleImage = middleImage;
	}

	public List<String> getLargeImage() {
		return largeImage;
	}

	public void setLargeImage(List<String> largeImage) {
		this.largeImage = largeImage;
	}

	public String getPmsActivityTips() {
		return pmsActivityTips;
	}

	public void setPmsActivityTips(String pmsActivityTips) {
		this.pmsActivityTips = pmsActivityTips;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getImagePrefixURL() {
		return imagePrefixURL;
	}

	public void setImagePrefixURL(String imagePrefixURL) {
		this.imagePrefixURL = imagePrefixURL;
	}

	public String getSellTimeFrom() {
		return sellTimeFrom;
	}

	public void setSellTimeFrom(String sellTimeFrom) {
		this.sellTimeFrom = sellTimeFrom;
	}

	public String getSellTimeTo() {
		return sellTimeTo;
	}

	public void setSellTimeTo(String sellTimeTo) {
		this.sellTimeTo = sellTimeTo;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	
	/**
	 * Stores the caller's list without a copy; it is read back through getDescriptions.
	 */
	public void setDescriptions(List<GoodDescription> descriptions) {
		this.descriptions = descriptions;
	}
	/**
	 * pmsList, labels, descriptions and superScripts hold GoodsPms, Label, GoodDescription and
	 * SuperScript objects and are returned as stored, null if never set.
	 */
	public List<GoodsPms> getPmsList() {
		return pmsList;
	}

	public void setPmsList(List<GoodsPms> pmsList) {
		this.pmsList = pmsList;
	}
	public List<Label> getLabels() {
		return labels;
	}

	public void setLabels(List<Label> labels) {
		this.labels = labels;
	}
		
	public List<GoodDescription> getDescriptions() {
		return descriptions;
	}

	public List<SuperScript> getSuperScripts() {
		return superScripts;
	}

	/**
	 * Passing null clears the list; getSuperScripts then returns null.
	 */
	public void setSuperScripts(List<SuperScript> superScripts) {
		this.superScripts = superScripts;
	}
	
}
