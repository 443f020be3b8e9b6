/*
 * Lists size choices as text cells. Each choice is a CheckItem that wraps a stock entry, and each
 * cell's enabled and selected states mirror the item's canCheck and isChecked flags. checkedSize
 * clears every check, marks the entry whose sizeId matches, and redraws, so at most one size stays
 * checked afterwards.
 */
package com.velrara.sdk.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrara.sdk.product.R;
import com.velrara.sdk.product.model.entity.CheckItem;
import com.velrara.sdk.product.model.entity.ProductStock;

import java.util.ArrayList;

public class ProductSKUAdapater extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<CheckItem<ProductStock.Stock>> mSizes;



	public ProductSKUAdapater(Context context, ArrayList<CheckItem<ProductStock.Stock>> sizes){

		inflater=LayoutInflater.from(context);
		// A null list is replaced by an empty one so that getCount and getItem can work without
		// null checks.
		if (sizes != null) {
			mSizes = sizes;
		} else {
			mSizes = new ArrayList<CheckItem<ProductStock.Stock>>();
		}

	}

	@Override
	public int getCount() {
		return mSizes.size();
	}

	@Override
	public Object getItem(int position) {
		return mSizes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=inflater.inflate(R.layout.product_details_sku_item, parent,false);
		}
		CheckItem<ProductStock.Stock> stock = mSizes.get(position);
		TextView sku_TV=(TextView) convertView.findViewById(R.id.sku_tv);
		sku_TV.setText(stock.data.name);

		// A size that cannot be chosen is shown disabled and is also made unclickable.
		if (!stock.canCheck) {
			sku_TV.setEnabled(false);
			sku_TV.setClickable(false);
		} else {
			sku_TV.setEnabled(true);
		}
		// Selected state is set on every bind, so a recycled cell never keeps an earlier check.
		if(stock.isChecked){
			sku_TV.setSelected(true);
		} else {
			sku_TV.setSelected(false);
		}
		return convertView;
	}

	public void checkedSize(int sizeId) {
		int si = -1;
		// Clears every flag and remembers the last index that matches. For example, with ids 5, 7,
		// 5 and sizeId 5, si ends as 2 and only the third entry is checked. If no id matches,
		// every entry ends up unchecked.
		for (int i = 0; i < mSizes.size(); i ++) {
			mSizes.get(i).isChecked = false;
			if ( ((ProductStock.Stock)mSizes.get(i).data).sizeId == sizeId) {
				si = i;
			}
		}

		if (si >= 0) {
			mSizes.get(si).isChecked = true;
		}
		notifyDataSetChanged();
	}
}
