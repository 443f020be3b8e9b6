package com.jalsalia.flower.product.model.entity;

/**
 * One selectable entry of the size panel: the wrapped data (a size's stock) with its selection
 * state and the low-stock tip shown above it.
 */
public class CheckItem<T> {

    public T data;

    /** 可选（有库存，或预售时） */
    public boolean canCheck;

    /** 已选中 */
    public boolean isSelected;

    /** 该尺码已收藏 */
    public boolean isCollected;

    /** 显示提示文字 */
    public boolean showTips;

    /** 提示文字，如“仅剩3件” */
    public String tipsText;
}
