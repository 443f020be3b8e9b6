/*
 * Each method sends its param through AQueryCallbackUtil.get to one endpoint and names the class
 * the reply is read into, leaving every outcome to the caller's VipAPICallback. No state is kept
 * between calls.
 */
package com.jalsalia.search.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.jalsalia.search.model.request.HotWordParam;
import com.jalsalia.search.model.request.SearchParam;
import com.jalsalia.search.model.request.SearchRecommendParam;
import com.jalsalia.search.model.request.SearchSuggestParam;
import com.jalsalia.search.model.result.HotWordResult;
import com.jalsalia.search.model.result.SearchRecommendResult;
import com.jalsalia.search.model.result.SearchResult;
import com.jalsalia.search.model.result.SearchSuggestResult;

public class SearchManager {

	public void getHotWord(HotWordParam param,
			VipAPICallback apiCallBack) {
		AQueryCallbackUtil.get(APIConfig.GET_HOT_WORD, param,
				HotWordResult.class, apiCallBack);
	}
	
	public void search(SearchParam param,
			VipAPICallback apiCallBack) {
		AQueryCallbackUtil.get(APIConfig.POST_SEARCH, param,
				SearchResult.class, apiCallBack);
	}
	
	public void requestSuggestList(SearchSuggestParam param,
			VipAPICallback apiCallBack) {
		AQueryCallbackUtil.get(APIConfig.POST_SEARCH_SUGGEST, param, SearchSuggestResult.class, apiCallBack);
	}
	
	public void requestRecommendList(SearchRecommendParam param, VipAPICallback apiCallBack) {
		// Uses a fixed address rather than an APIConfig constant, so it is changed here if that
		// endpoint moves.
		AQueryCallbackUtil.get("http://203.0.113.23:9000/lefeng/handpick_list", param,
				SearchRecommendResult.class, apiCallBack);
	}
}
