/*
 * Entry point for search operations. Network requests for search, suggestions, hot words and
 * recommendations are forwarded to whatever SearchManager SearchCreator returns at call time, and
 * their results arrive only through the supplied VipAPICallback. History reads and writes go to a
 * HistoryManager owned by this instance.
 */
package com.jalsalia.search.control;

import com.synerel.sdk.api.VipAPICallback;
import com.jalsalia.search.custom.SearchCreator;
import com.jalsalia.search.manager.HistoryManager;
import com.jalsalia.search.manager.SearchManager;
import com.jalsalia.search.model.entity.HistoryRecord;
import com.jalsalia.search.model.request.HotWordParam;
import com.jalsalia.search.model.request.SearchParam;
import com.jalsalia.search.model.request.SearchRecommendParam;
import com.jalsalia.search.model.request.SearchSuggestParam;

import java.util.ArrayList;

public class SearchController {

	private HistoryManager mHistoryManager;

	public SearchController() {
		mHistoryManager = new HistoryManager();
	}

	/**
	 * Looked up on every call rather than cached, so a manager installed later through
	 * SearchCreator.setManager is used by the next request.
	 */
	private SearchManager getManager() {
		return SearchCreator.getSearchManager();
	}

	public void search(SearchParam param, VipAPICallback callback) {
		getManager().search(param, callback);
	}

	public void requestSuggestList(SearchSuggestParam param,
								   VipAPICallback callback) {
		getManager().requestSuggestList(param, callback);
	}

	public void requestHotWord(HotWordParam param, VipAPICallback callback) {
		// The public name differs from the manager method: requestHotWord delegates to getHotWord.
		getManager().getHotWord(param, callback);
	}

	/**
	 * 清除历史记录
	 */
	public void clearHistory() {
		mHistoryManager.clear();
	}

	/**
	 * 获取历史记录
	 *
	 * @return ArrayList<HistoryRecord>
	 */
	public ArrayList<HistoryRecord> getHistoryRecord() {
		// Returns whatever HistoryManager gives back; this controller adds no sorting or
		// filtering.
		return mHistoryManager.getHistoryRecord();
	}

	/**
	 * 添加历史记录
	 *
	 * @param keyWord
	 */
	public void addHistory(String keyWord) {
		mHistoryManager.addRecord(keyWord);
	}

	/**
	 * 更新db中数据
	 *
	 * @param history
	 */
	public void updateHistoryRecord(HistoryRecord history) {
		mHistoryManager.updateRecord(history);
	}

	public void requestRecommendList(SearchRecommendParam param,
			VipAPICallback callback) {
		getManager().requestRecommendList(param, callback);
	}
}
