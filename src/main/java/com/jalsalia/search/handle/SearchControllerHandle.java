/*
 * Runs paged product searches and keyword suggestions through a SearchController and reports each
 * reply to a registered callback as a status code plus list rows. startSearch resets paging and
 * bumps a sequence number, then nextPage requests the page after the last one delivered; replies
 * carrying an older sequence are ignored. A sort click changes mSort or mSpecialSaile and restarts
 * the search with the same keyword. Suggestion replies are cached per key, and clear() detaches
 * both callbacks.
 */
package com.jalsalia.search.handle;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.search.SearchConfig;
import com.jalsalia.search.control.SearchController;
import com.jalsalia.search.custom.SearchCreator;
import com.jalsalia.search.listener.ISearchCallback;
import com.jalsalia.search.listener.ISearchSortListener;
import com.jalsalia.search.listener.ISuggestCallback;
import com.jalsalia.search.model.entity.ProductItem;
import com.jalsalia.search.model.entity.SearchListDataTypeModel;
import com.jalsalia.search.model.entity.SearchResultSort;
import com.jalsalia.search.model.request.SearchParam;
import com.jalsalia.search.model.request.SearchSuggestParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchControllerHandle implements ISearchSortListener{

	public static final int BOOLEAN_VALUE_FALSE = 0;
	public static final int BOOLEAN_VALUE_TRUE = 1;
	public static final int FIRST_PAGE = 1;
	
	/**
	 * Last page delivered for the current search; 0 until the first success, so nextPage then asks
	 * for page 1.
	 */
	private int mCurPage = 0;
	/**
	 * Set to 0 or 1 by SORT_3 clicks and sent with every request; at 1 an empty first page is
	 * reported with status 4.
	 */
	private int mSpecialSaile = 0;
	private int mTeMail = 0;
	private String mKeyWord = "";
	private String mSort;
	private String mSuggestKey; // 最近一次输入的联想词，开始搜索后为空
	/**
	 * Bumped by each startSearch; every request captures it, and a reply whose captured value
	 * differs is dropped.
	 */
	private int mSearchSeq = 0;

	/**
	 * A null reply is stored too, but get then returns null, so that key is fetched again.
	 */
	private HashMap<String, List<String>> mTipsCache = new HashMap<String, List<String>>();
	
	private ISearchCallback<ArrayList<SearchListDataTypeModel>> mCallback;
	private ISuggestCallback mSuggestCallback;

	private SearchController mController;
	
	public SearchControllerHandle(){
		mController = SearchCreator.getSearchController();
	}
	
	/**
	 * Page 0 plus the new sequence make nextPage fetch page 1 and discard replies still pending
	 * for the previous search.
	 */
	public void startSearch(String keyword){
		mKeyWord = keyword;
		mCurPage = 0;
		mSearchSeq++;
		mSuggestKey = null;
		nextPage();
	}
	
	/**
	 * mCurPage moves only on a success for the current sequence, so two calls before a reply both
	 * request the same page.
	 */
	public void nextPage(){
		final int page = mCurPage + 1;
		final int seq = mSearchSeq;
		SearchParam param = new SearchParam(mKeyWord, page, SearchConfig.LIMIT, 
				mSpecialSaile, mSort);
		mController.search(param, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				if(seq != mSearchSeq){
					return;
				}
				mCurPage = page;
				
				int status = 0;
				ArrayList<SearchListDataTypeModel> res = new ArrayList<SearchListDataTypeModel>();
				@SuppressWarnings("unchecked")
				List<ProductItem> lpi = (List<ProductItem>) obj;
				boolean empty = lpi == null || lpi.isEmpty();
				if(lpi != null && !lpi.isEmpty()){
					for(int i=0; i<lpi.size(); i++){
						SearchListDataTypeModel pi = new SearchListDataTypeModel<ProductItem>();
						pi.setData(lpi.get(i));
						pi.setType(0);
						res.add(pi);
					}
				} else {
					if(empty && page == 1 && mSpecialSaile == 1){
						status = 4;
					}
				}
				
				// Prepends a type 1 sort row on page 1 when it has products or has status 4; for
				// example 3 products give 4 rows with the sort row first, while an empty page 1
				// with mSpecialSaile 0 gets status 0 and no rows.
				if(mCurPage == 1 && !empty || mCurPage == 1 && empty && status == 4){
					SearchListDataTypeModel pi = new SearchListDataTypeModel<SearchResultSort>();
					SearchResultSort resultSort = new SearchResultSort();
					pi.setData(resultSort);
					pi.setType(1);
					res.add(0, pi);
				}
				if(mCallback != null){
					// mCurPage already holds this page, so after an empty page 3 the next nextPage
					// asks for page 4.
					if(page > 1 && empty){
						// 下一页空处理
						mCallback.onSearchResult(3, mCurPage, mKeyWord, null);
					} else {
						mCallback.onSearchResult(status, page, mKeyWord, res);
					}
				}
			}
			
			@Override
			public void onFailed(VipAPIStatus status) {
				// mCurPage is untouched on failure, so calling nextPage again retries the same
				// page.
				if(mCallback != null && seq == mSearchSeq){
					mCallback.onSearchResult(2, page, mKeyWord, null);
				}
			}
			
			@Override
			public void onNetWorkError(VipAPIStatus status) {
				if(mCallback != null && seq == mSearchSeq){
					mCallback.onSearchResult(1, page, mKeyWord, null);
				}
			}
		});
	}

	/**
	 * Price and sale orders both use suffix _a on SORT_STATE_1 and _d otherwise, and one replaces
	 * the other in mSort; SORT_3 leaves mSort alone. Any id, even one no case matches, restarts
	 * from page 1.
	 */
	@Override
	public void onSortClick(int id, int state) {
		switch(id){
		
		case SORT_1:
			if(state == SORT_STATE_1){
				mSort = "price_a";
			} else {
				mSort = "price_d";
			}
			break;
			
		case SORT_2:
			if(state == SORT_STATE_1){
				mSort = "sale_a";
			} else {
				mSort = "sale_d";
			}
			break;
			
		case SORT_3:
			if(state == SORT_STATE_1){
				mSpecialSaile = 0;
			} else {
				mSpecialSaile = 1;
			}
			break;
		}
		
		startSearch(mKeyWord);
	}
	
	public void setSearchCallback(ISearchCallback<ArrayList<SearchListDataTypeModel>> callback){
		mCallback = callback;
	}
	
	public void setSuggestCallback(ISuggestCallback callback){
		mSuggestCallback = callback;
	}
	
	public void requestSuggest(final String key){
		// Tips are cached by exact key until clear(). A cache hit returns status 0 without a
		// request, and failed requests are never cached. A reply is shown only while its key is
		// the last one typed and no search has started since.
		mSuggestKey = key;
		List<String> tips = mTipsCache.get(key);
		if(tips != null){
			if(mSuggestCallback != null){
				mSuggestCallback.onSuggestResult(0, tips);
			}
		} else {
			SearchSuggestParam param = new SearchSuggestParam(key, SearchConfig.LIMIT, 0);
			mController.requestSuggestList(param, new VipAPICallback(){

				@Override
				public void onSuccess(Object obj) {
					@SuppressWarnings("unchecked")
					List<String> tips = (List<String>) obj;
					// Cached even when the key is no longer the latest, so typing it again is
					// answered without a request.
					mTipsCache.put(key, tips);
					if(mSuggestCallback != null && key.equals(mSuggestKey)){
						mSuggestCallback.onSuggestResult(0, tips);
					}
				}

				@Override
				public void onFailed(VipAPIStatus status) {
					if(mSuggestCallback != null && key.equals(mSuggestKey)){
						mSuggestCallback.onSuggestResult(2, null);
					}
				}

				@Override
				public void onNetWorkError(VipAPIStatus status) {
					if(mSuggestCallback != null && key.equals(mSuggestKey)){
						mSuggestCallback.onSuggestResult(1, null);
					}
				}
				
			});
		}
	}

	/**
	 * Keyword, page, sort and sequence are kept, so setting new callbacks and searching again
	 * reuses the last sort.
	 */
	public void clear() {
		mSuggestCallback = null;
		mCallback = null;

		mTipsCache.clear();
	}
}
