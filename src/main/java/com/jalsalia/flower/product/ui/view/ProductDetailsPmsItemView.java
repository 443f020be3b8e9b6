/*
 * Single promotion row that inflates a layout with two text views and fills in a type label and
 * its content.
 */
package com.jalsalia.flower.product.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.flower.R;

public class ProductDetailsPmsItemView extends LinearLayout {

	private Context mContext;
	TextView mPmsType;
	TextView mPmsContent;

	public ProductDetailsPmsItemView(Context context) {
		super(context);
		initView(context);
	}

	public ProductDetailsPmsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void initView(Context context) {
		mContext = context;
		inflate(context, R.layout.product_details_pms_item, this);
		mPmsType = (TextView) findViewById(R.id.pms_type_tv);
		mPmsContent = (TextView) findViewById(R.id.pms_content_tv);
	}

	/**
	 * A null or empty argument leaves that view's current text in place, so reusing the row with
	 * an empty value keeps the old text.
	 */
	public void setData(String pmsType, String pmsContent) {
		if (!TextUtils.isEmpty(pmsType)) {
			mPmsType.setText(pmsType);
		}
		if (!TextUtils.isEmpty(pmsContent)) {
			mPmsContent.setText(pmsContent);
		}
	}

}
