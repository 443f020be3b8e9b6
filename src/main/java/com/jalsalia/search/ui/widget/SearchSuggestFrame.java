/*
 * Shows keyword suggestions in a list and turns a tapped suggestion into a search through the
 * kicker that the owner sets. A suggestion result can only make the frame visible and replace the
 * list data. Nothing in this class hides the frame.
 */
package com.jalsalia.search.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.jalsalia.search.R;
import com.jalsalia.search.listener.ISearchKicker;
import com.jalsalia.search.listener.ISearchProvider;
import com.jalsalia.search.listener.ISuggestCallback;
import com.jalsalia.search.ui.adapter.SearchAdapterCreator;
import com.jalsalia.search.ui.adapter.SearchSuggestListAdapter;

import java.util.List;

public class SearchSuggestFrame extends FrameLayout implements ISuggestCallback, AdapterView.OnItemClickListener, ISearchProvider {

    private ListView mTipListView;
    private SearchSuggestListAdapter mTipsListAdapter;

    // 设置寻找目标
    private ISearchKicker mKicker;

    public SearchSuggestFrame(Context context) {
        super(context);
    }

    public SearchSuggestFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSuggestFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTipListView = (ListView) findViewById(R.id.key_word_list);
        // The adapter comes from the shared adapter creator, and item clicks read their text back
        // from it.
        mTipsListAdapter = (SearchSuggestListAdapter) SearchAdapterCreator.getInstance().createAdapter(getContext(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_SEARCH_TIP_LIST);
        mTipListView.setAdapter(mTipsListAdapter);
        mTipListView.setOnItemClickListener(this);
    }

    @Override
    public void onSuggestResult(int errCode, List<String> result) {
        // errCode is not read. A null or empty list leaves the current data and visibility
        // unchanged.
        if (result != null && !result.isEmpty()) {
            setVisibility(View.VISIBLE);
            mTipsListAdapter.setData(result);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks before a kicker is set do nothing. The suggestion text is passed both as the
        // search key and as the third argument, tagged with the suggest source.
        if (mKicker != null) {
            String key = mTipsListAdapter.getItem(position);
            mKicker.onKickSearch(key, ISearchKicker.SearchSource.SEARCH_SUGGEST, key);
        }
    }

    @Override
    public void setSearchKicker(ISearchKicker kicker) {
        mKicker = kicker;
    }
}
