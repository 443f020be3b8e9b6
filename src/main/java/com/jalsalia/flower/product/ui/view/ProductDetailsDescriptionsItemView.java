/*
 * Panel that inflates a layout containing a ListView and shows a product's description entries
 * through a ProductDescAdapater.
 */
package com.jalsalia.flower.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalsalia.flower.R;
import com.jalsalia.flower.product.model.entity.ProductInfo.Descriptions;
import com.jalsalia.flower.product.ui.adapter.ProductDescAdapater;

import java.util.ArrayList;

public class ProductDetailsDescriptionsItemView extends LinearLayout {

	private Context mContext;
	ListView mListView;
	
	public ProductDetailsDescriptionsItemView(Context context) {
		super(context);
		initView(context);
	}

	public ProductDetailsDescriptionsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		mContext = context;
		inflate(context, R.layout.product_details_panel_descriptions, this);
		mListView = (ListView) findViewById(R.id.product_detail_description_listview);
	}

	/**
	 * Each call builds a new adapter over the given list and replaces the previous adapter, so the
	 * list view always reflects the latest call.
	 */
	public void setData(ArrayList<Descriptions> descriptions){
		ProductDescAdapater descAdapater = new ProductDescAdapater(mContext, descriptions);
		mListView.setAdapter(descAdapater);
	}
	
}
