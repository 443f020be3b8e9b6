/*
 * Shows the steps of a delivery: setList keeps the given list itself, without copying, and
 * redraws, with null becoming an empty list. Each row's remark, time and user texts come from the
 * step at its position, and only the row at index 0 gets its dot marked, so that step is the one
 * shown as latest.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.logistics.model.entity.TrackTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The timeline of an order's delivery, the latest step first and marked.
 */
public class LogisticsListAdapater extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<TrackTask> mList = new ArrayList<TrackTask>();

    public LogisticsListAdapater(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<TrackTask> list) {
        // The caller's list is kept as it is, so later changes to it show up at the next redraw.
        mList = list == null ? new ArrayList<TrackTask>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TrackTask getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sdk_logistics_item, parent, false);
        }
        TrackTask task = getItem(position);
        ((TextView) convertView.findViewById(R.id.logistics_remark_tv)).setText(task.remark);
        ((TextView) convertView.findViewById(R.id.logistics_time_tv)).setText(task.time);
        ((TextView) convertView.findViewById(R.id.logistics_user_tv)).setText(task.user);
        // setSelected runs on every row, not just the first, so a recycled row drops the mark it
        // may carry from position 0.
        convertView.findViewById(R.id.logistics_dot_iv).setSelected(position == 0);
        return convertView;
    }
}
