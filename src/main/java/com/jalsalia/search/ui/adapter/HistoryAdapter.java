/*
 * Shows the search-history rows. setData copies the caller's list into the adapter's own list, and
 * getView inflates a layout by each row's type and fills its history_word text. Rows of type 0
 * must carry a HistoryRecord, and any other row must carry a ListCustomItem.
 */
package com.jalsalia.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.search.R;
import com.jalsalia.search.model.entity.HistoryRecord;
import com.jalsalia.search.model.entity.ListCustomItem;
import com.jalsalia.search.model.entity.SearchListDataTypeModel;

import java.util.ArrayList;

/**
 * 搜索历史列表适配器：类型0为一条历史关键词，类型1为末尾的“清除搜索历史”。
 */
public class HistoryAdapter extends BaseAdapter {

	/**
	 * ListView keeps one pool of recycled views per type and requires each type to lie in 0 to
	 * count minus one, so a row of type 2 would be out of range.
	 */
	private static final int TYPE_COUNT = 2;

	private LayoutInflater mInflater;
	private ArrayList<SearchListDataTypeModel> mData = new ArrayList<SearchListDataTypeModel>();

	public HistoryAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 替换全部数据，null表示没有历史
	 */
	public void setData(ArrayList<SearchListDataTypeModel> data) {
		// The rows are copied rather than the list kept, so later changes to the caller's list
		// show only after another setData.
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public SearchListDataTypeModel getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the data is replaced.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			// A recycled convertView comes from the pool for this same type and already has the
			// right layout; any type other than 0 gets the clear layout.
			convertView = mInflater.inflate(type == 0 ? R.layout.search_history_item : R.layout.search_history_clear, parent, false);
		}
		TextView word = (TextView) convertView.findViewById(R.id.history_word);
		Object data = getItem(position).getData();
		if (type == 0) {
			word.setText(((HistoryRecord) data).getKeyWord());
		} else {
			// String.valueOf turns a null value into the text "null" rather than throwing.
			word.setText(String.valueOf(((ListCustomItem) data).getData()));
		}
		return convertView;
	}
}
