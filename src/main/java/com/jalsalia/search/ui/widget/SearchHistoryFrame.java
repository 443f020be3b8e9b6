/*
 * Shows stored search history as a list with a trailing clear row, and turns a tap on a record
 * into a history search. refrefesh rebuilds the adapter rows from the search controller's records.
 * It runs on inflation, whenever this view becomes visible, and when SearchFrame calls it after a
 * search. A tap on the clear row wipes the store and hides the frame; a tap on a record goes to
 * the kicker with the record as tag.
 */
package com.jalsalia.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalsalia.search.R;
import com.jalsalia.search.custom.SearchCreator;
import com.jalsalia.search.listener.ISearchKicker;
import com.jalsalia.search.listener.ISearchProvider;
import com.jalsalia.search.model.entity.HistoryRecord;
import com.jalsalia.search.model.entity.ListCustomItem;
import com.jalsalia.search.model.entity.SearchListDataTypeModel;
import com.jalsalia.search.ui.adapter.HistoryAdapter;

import java.util.ArrayList;

/**
 * 历史列表展示控件
 *
 */
public class SearchHistoryFrame extends LinearLayout implements AdapterView.OnItemClickListener, ISearchProvider {

    private ListView mHistoryList;
    private HistoryAdapter mHistoryAdapter;
    private ISearchKicker mKicker;

    public SearchHistoryFrame(Context context) {
        this(context, null);
    }

    public SearchHistoryFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(11)
    public SearchHistoryFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHistoryList = (ListView) findViewById(R.id.history_list);
        mHistoryAdapter = new HistoryAdapter(getContext());
        mHistoryList.setOnItemClickListener(this);
        mHistoryList.setAdapter(mHistoryAdapter);
        // Loads history only once the list and adapter exist, since refrefesh writes into the
        // adapter.
        refrefesh();
    }

    /**
     * 刷新历史列表，可在KickSearch操作完成后进行主动调用刷新
     */
    public void refrefesh() {
        ArrayList<HistoryRecord> history = SearchCreator.getSearchController().getHistoryRecord();
        ArrayList<SearchListDataTypeModel> result = null;
        if (history != null && !history.isEmpty()) {
            // Example: three records give four rows, of types 0, 0 and 0, followed by the clear
            // row of type 1.
            result = new ArrayList<SearchListDataTypeModel>();
            for (HistoryRecord record : history) {
                SearchListDataTypeModel<HistoryRecord> item = new SearchListDataTypeModel<HistoryRecord>();
                item.setData(record);
                item.setType(0);
                result.add(item);
            }
            ListCustomItem<String> clearItem = new ListCustomItem<String>();
            clearItem.setData(getResources().getString(R.string.clear_search_history));
            SearchListDataTypeModel<ListCustomItem> clearTag = new SearchListDataTypeModel<ListCustomItem>();
            clearTag.setData(clearItem);
            clearTag.setType(1);
            result.add(clearTag);
        } else {
            // With no history the frame hides itself and the adapter gets null; a non-empty list
            // does not make the frame visible again, which is left to the caller.
            setVisibility(View.GONE);
        }
        mHistoryAdapter.setData(result);
    }

    @Override
    public void setSearchKicker(ISearchKicker kicker) {
        mKicker = kicker;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Fires when this view or an ancestor becomes visible; when showIdle makes the frame
        // visible with no history, refrefesh hides it again at once.
        if (visibility == View.VISIBLE) {
            refrefesh();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 类型1为清除历史项
        if (1 == parent.getAdapter().getItemViewType(position)) {
            SearchCreator.getSearchController().clearHistory();
            mHistoryAdapter.clear();
            // Hidden because the list stays empty until a new search is stored.
            setVisibility(View.GONE);
        } else if (mKicker != null) {
            SearchListDataTypeModel<HistoryRecord> item = (SearchListDataTypeModel<HistoryRecord>) parent.getAdapter()
                    .getItem(position);
            HistoryRecord record = item.getData();
            mKicker.onKickSearch(record.getKeyWord(), ISearchKicker.SearchSource.SEARCH_HISTORY, record);
        }
    }
}
