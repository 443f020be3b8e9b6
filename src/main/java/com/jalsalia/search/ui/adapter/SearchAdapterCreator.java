/*
 * Supplies list adapters by type through a lazily created singleton. A custom search adapter
 * creator registered with SDKAdapterFactory is asked first. The built-in adapter for the type is
 * used when no such creator exists or when it returns null.
 */
package com.jalsalia.search.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;

/**
 * Search Adapter创建者
 * */
public class SearchAdapterCreator implements ISDKAdapterCreator {
	
	private static SearchAdapterCreator instance;
	public static SearchAdapterCreator getInstance(){
		if (instance == null) {
			instance = new SearchAdapterCreator();
		}
		return instance;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> T createAdapter(Context context, SDKAdapterType type) {
		Object adapter = null;
        ISDKAdapterCreator customCreator = SDKAdapterFactory.getSearchAdapterCreator();
        if (customCreator != null) {
        	adapter = customCreator.createAdapter(context, type);
        }
        // The unchecked cast lets the caller choose T; an adapter of a different class fails at
        // the caller's assignment.
        return (T) (adapter == null ? createDefaultAdapter(context, type) : adapter);
	}

	private BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type) {
		BaseAdapter adapter = null;
		switch (type) {
		case SDK_ADAPTER_TYPE_SEARCH_RESULT_LIST:
			adapter = new SearchListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_SEARCH_TIP_LIST:
			adapter = new SearchSuggestListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_SEARCH_RECOMMEND_LIST:
			adapter = new RecommendListAdapter(context);
			break;
		// Any other type yields null.
		default:
			break;
		}
		
		return adapter;
	}
	

}
