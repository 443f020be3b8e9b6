package com.jalsalia.search.custom;

import android.content.Context;

/**
 * 与搜索Flow相关的内容
 */
public interface ISearchFlow {

	/**
	 * 从主流程，进入搜索流程
	 *
	 * @param cxt
	 */
	public void enterSearch(Context cxt);

}
