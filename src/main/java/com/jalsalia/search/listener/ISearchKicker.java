/*
 * Lets a keyword source start a search, tagged with its SearchSource and an extra object, or ask
 * for suggestions.
 */
package com.jalsalia.search.listener;

/**
 * 搜索/联想来源
 */
public interface ISearchKicker {
	
	public enum SearchSource {
		SEARCH_HISTORY,
		SEARCH_HOTWORD,
		SEARCH_SUGGEST,
		SEARCH_INPUT
	}
	
	void onKickSearch(String keyWord, SearchSource source, Object extra);

	void onKickSuggest(String keyWord);

}
