/*
 * Carries one suggestion request, filled only through the constructor; start and limit together
 * page through the suggestions.
 */
package com.jalsalia.search.model.request;

/**
 * 搜索联想请求参数：输入的关键词、最多返回条数、起始位置。
 */
public class SearchSuggestParam extends SearchBaseParam {

	public String keyword;
	public int limit;
	public int start;

	public SearchSuggestParam(String keyword, int limit, int start) {
		this.keyword = keyword;
		this.limit = limit;
		this.start = start;
	}
}
