/*
 * Describes one goods item in a brand listing: ids, three category ids, names, prices, stock, buy
 * limits, sale window, flags and badges. isSaleOut is its only logic. The nested label and badge
 * classes are inner, not static. Each of their instances therefore holds a reference to an
 * enclosing BrandGoods and can only be created through one.
 */
package com.jalsalia.flower.model.entity;

import java.util.ArrayList;

public class BrandGoods {


    public String previewImage;


    /**
     * 商品id
     */
    public int gid;
    /**
     * 10：闪购，11：常规，12：自营，13：运营
     */
    public int brandType;

    public int brandId;

    public int brandStoreSn;

    public String brandName;

    public int realBrandId;

    public int catId1;

    public int catId2;

    public int catId3;

    /**
     * 销售平台
     */
    public String salePlatform;

    /**
     * 商品名称
     */
    public String name;

    public String nameJianPin;

    public String nameQuanPin;

    /**
     * 售卖套数
     */
    public int saleCount;

    /**
     * 现售价
     */
    public float nowAmt;

    /**
     * nowAmt, goodsAmt, jalsaliaPrice and marketPrice are floats, so sums of them carry binary
     * rounding error.
     */
    public float goodsAmt;

    /**
     * 专场价
     */
    public float jalsaliaPrice;

    /**
     * 市场价
     */
    public float marketPrice;


    /**
     * 售卖折扣（含专场折扣）
     */

    public String agio;

    /**
     * 库存总数
     */

    public int stockAmount;


    /**
     * 下单前验证
     */

    public int buyNumMin;

    /**
     * 下单前验证
     */

    public int buyNumMax;

    /**
     * 售卖起始时间
     */
    public long sellTimeFrom;


    /**
     * 售卖终止时间
     */
    public long sellTimeTo;

    /**
     * 标识，0：代表品牌sellTime未限制，正常显示；1：品牌sellTime
     * 限制，正常显示，显示即将发售字样；
     */
    public boolean isHotSell;


    /**
     * 售卖标识
     * 0：预热，显示即将开售，内容不展示，
     * 1：正式售卖，显示内容，可以购买，
     * 2：销售结束，显示立即结束，内容不展示，
     */
    public int saleStyle;

    /**
     * 商品属性，0:非港直，1:港直
     */
    public int haitaoFlag;

    public int mergeBuyCntUv;


    /**
     * 庄内独立聚合购买人数
     */
    public int nowBuyCntUv;


    public String warehouse;


    public long vendorProductId;

    /**
     * 超标角标列表
     */
    public ArrayList<SuperScript> superscriptList;
    /**
     * 自定义标签
     */

    public ArrayList<GoodLabel> labelList;

    public ArrayList<String> customImage;


    public int buyPeople;

    /**
     * Zero or negative stock counts as sold out: 0 or -1 gives true, 1 gives false. Since an int
     * field starts at 0, an item whose stock was never set also reads as sold out.
     */
    public boolean isSaleOut() {
        return stockAmount <= 0;
    }


    public class GoodLabel {

        public String groupName;

        public String name;

        public int labelId;
    }

    /**
     * Unlike Brand.SuperScript, position and superscriptId are strings here, not ints.
     */
    public class SuperScript {
        public String title; // 角标标题

        public String icon;  // 角标图标

        public String position; //角标位置

        public String superscriptId; // 角标ID
    }


}
