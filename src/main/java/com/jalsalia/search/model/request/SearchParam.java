/*
 * Carries one keyword-search request in public fields, each set once through the constructor.
 */
package com.jalsalia.search.model.request;

/**
 * 关键词搜索请求参数：关键词、页码（从1开始）、每页条数、是否只看有货（0/1）、排序方式
 * （price_a、price_d、sale_a、sale_d，空为默认排序）。
 */
public class SearchParam extends SearchBaseParam {

	public String keyword;
	public int page;
	public int limit;
	public int specialSale;
	public String sort;

	/**
	 * The arguments go in the order keyword, page, limit, specialSale, sort, and none is checked
	 * for range or null.
	 */
	public SearchParam(String keyword, int page, int limit, int specialSale, String sort) {
		this.keyword = keyword;
		this.page = page;
		this.limit = limit;
		this.specialSale = specialSale;
		this.sort = sort;
	}
}
