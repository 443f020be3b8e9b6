/*
 * List adapter that shows product descriptions as name/value rows. A null list is replaced with an
 * empty one, so the count is zero instead of failing. getView reuses a recycled row when given one
 * and fills both text views with trimmed text.
 */
package com.jalsalia.flower.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.flower.R;
import com.jalsalia.flower.product.model.entity.ProductInfo;

import java.util.ArrayList;

public class ProductDescAdapater extends BaseAdapter {

	ArrayList<ProductInfo.Descriptions> descriptions;
	LayoutInflater inflater;
	
	public ProductDescAdapater(Context context, ArrayList<ProductInfo.Descriptions> desc) {
		inflater = LayoutInflater.from(context);
		if (desc != null) {
			descriptions = desc;	
		}else {
			descriptions = new ArrayList<ProductInfo.Descriptions>();
		}
	}

	@Override
	public int getCount() {
		return descriptions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the description entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup root) {
		// Inflates only when there is no recycled row, attaching to root for layout params but not
		// adding to it.
		if (view == null) {
			view = inflater.inflate(R.layout.product_details_desc_item, root, false);
		}
		ProductInfo.Descriptions item = descriptions.get(position);
		TextView name_TV = (TextView) view.findViewById(R.id.product_description_item_name);
		TextView value_TV = (TextView) view.findViewById(R.id.product_description_item_value);

		// Leading and trailing whitespace is trimmed from both fields before display.
		name_TV.setText(item.name.trim());
		value_TV.setText(item.value.trim());
		return view;
	}

}
