/*
 * Paging settings for search: LIMIT is a mutable per-page item count and MAX_PAGE a fixed number
 * of pages per waterfall request.
 */
package com.jalsalia.search;

public class SearchConfig {

	/**
	 * 默认每页商品条数
	 */
	public static int LIMIT = 10;
	/**
	 * 瀑布流每次请求的页数
	 */
	public static final int MAX_PAGE = 2;
}
