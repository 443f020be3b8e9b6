/*
 * Lists suggestion words, one TextView per row. setData copies the given list so the adapter owns
 * its rows, and a null list leaves it empty. Ids are just positions.
 */
package com.jalsalia.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.search.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入时的搜索联想词列表适配器，每行一个联想词。
 */
public class SearchSuggestListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<String> mData = new ArrayList<String>();

	public SearchSuggestListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 替换全部联想词
	 */
	public void setData(List<String> data) {
		// Clearing before the null check means setData(null) removes every row instead of keeping
		// the old ones.
		mData.clear();
		if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// There is only one row layout, so any recycled view can be reused as it is and only
			// its text is replaced.
			convertView = mInflater.inflate(R.layout.search_tip_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tip_item)).setText(getItem(position));
		return convertView;
	}
}
