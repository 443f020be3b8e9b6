/*
 * Shared search constants: sort codes sent with requests, where each sort key has a _d and an _a
 * variant, and integer result codes from ERR_OK (0) through ERR_FLITER_EMPTY (4).
 */
package com.jalsalia.search;

public class Constants {

	public static final String SORT_SALE_D = "sale_d";
	public static final String SORT_SALE_A = "sale_a";

	public static final String SORT_AGIO_D = "agio_d";
	public static final String SORT_AGIO_A = "agio_a";

	public static final String SORT_PRICE_D = "price_d";
	public static final String SORT_PRICE_A = "price_a";
	
	/**
	 * 请求成功
	 */
	public static final int ERR_OK = 0;
	
	/**
	 * 网络请求出错
	 */
	public static final int ERR_NET_WORK = 1;
	/**
	 * 请求失败
	 */
	public static final int ERR_GET_FAILED = 2;
	/**
	 * 已是最后一页
	 */
	public static final int ERR_LAST_PAGE = 3;
	/**
	 * 返回的筛选数据为空
	 */
	public static final int ERR_FLITER_EMPTY = 4;
}
