/*
 * Wraps one Brand as a collection entry; the constructor stores the given reference, not a copy.
 */
package com.jalsalia.flower.model.entity;

/**
 * 品牌收藏对象
 */
public class BrandCollectionRecord {
    public Brand brand;

    public BrandCollectionRecord(Brand brand) {
        this.brand = brand;
    }
}
