/*
 * Receives each search reply as a status, the page and keyword it answers, and a result that may
 * be null.
 */
package com.jalsalia.search.listener;

public interface ISearchCallback<T> {
	
	public void onSearchResult(final int status, final int page, final String keyWord, T result);

}
