/*
 * Binds HouseResult rows to list items, showing each province's full name. The row whose id equals
 * the current id is marked selected and shows a marker. Views are recycled, and setCurrentId
 * redraws the list.
 */
package com.synerel.sdk.warehouse.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.warehouse.R;
import com.synerel.sdk.warehouse.model.entity.HouseResult;

import java.util.List;

/**
 * The rows of the province lists: the province's full name, and "当前" beside the chosen one.
 */
public class ProvinceAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<HouseResult> mHouses;
    private String mCurrentId;

    public ProvinceAdapter(Context context, List<HouseResult> houses) {
        mContext = context;
        // The list is kept as passed, not copied, so changes to it appear at the next redraw; a
        // null list shows no rows.
        mHouses = houses;
    }

    /**
     * A null id marks no row; notifyDataSetChanged redraws the visible rows with the new mark.
     */
    public void setCurrentId(String provinceId) {
        mCurrentId = provinceId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mHouses == null ? 0 : mHouses.size();
    }

    @Override
    public HouseResult getItem(int position) {
        // No null check is needed: with a null list getCount returns 0, so no position is asked
        // for.
        return mHouses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since rows carry no stable one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is offered; a recycled one keeps its old text
            // and state until they are set below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_ware_item, parent, false);
        }
        HouseResult house = getItem(position);
        TextView name = ViewHolderUtil.get(convertView, R.id.sdk_ware_item_name);
        TextView current = ViewHolderUtil.get(convertView, R.id.sdk_ware_item_current);
        name.setText(house.getFullName());
        // Selected state and marker are set on every bind, so a recycled row never keeps the mark
        // of the row it showed before.
        boolean isCurrent = mCurrentId != null && mCurrentId.equals(house.province_id);
        name.setSelected(isCurrent);
        current.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
