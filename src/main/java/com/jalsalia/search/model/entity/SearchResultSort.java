package com.jalsalia.search.model.entity;

/**
 * 搜索结果列表中的排序栏数据
 */
public class SearchResultSort {

}
