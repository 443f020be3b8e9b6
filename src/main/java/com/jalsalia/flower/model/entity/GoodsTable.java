/*
 * A plain bean with a getter and a setter for each of its six private fields, all storing and
 * returning values unchanged.
 */
package com.jalsalia.flower.model.entity;

/**
 * 商品收藏表（FinalDb）的一行：收藏的一个商品尺码。collectionType 为 "goods"，body 为压缩后的
 * GoodsCollectionRecord JSON；每个分仓各自一份。
 */
public class GoodsTable {

    /** 主键，FinalDb 自增 */
    private int id;

    /**
     * A row stands for one size of a goods, so a favourite is identified by goodsId together with
     * sizeId, and within one warehouse by warehouse as well.
     */
    private String goodsId;

    private String sizeId;

    private String collectionType;

    private String warehouse;

    /**
     * Compressed JSON as stored; nothing in this class decodes it.
     */
    private String body;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
