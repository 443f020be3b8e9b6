/*
 * A plain bean: each of its five private fields has a getter and a setter that store and return
 * the value unchanged, with no checks or conversions.
 */
package com.jalsalia.flower.model.entity;

/**
 * 收藏表（FinalDb）的一行：收藏的品牌。collectionType 为 "brand"，collectionId 为品牌id，
 * body 为压缩后的 BrandCollectionRecord JSON；每个分仓各自一份。
 */
public class CollectionsRecord {

    /** 主键，FinalDb 自增 */
    private int id;

    private String collectionType;

    private String collectionId;

    /**
     * One brand can have a row per warehouse, so collectionId alone may match several rows; a
     * lookup filters on this as well.
     */
    private String warehouse;

    /**
     * Kept compressed exactly as given; readers decompress it before parsing the JSON.
     */
    private String body;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(String collectionType) {
        this.collectionType = collectionType;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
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
