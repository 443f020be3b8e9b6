/*
 * Shows one promotion row with a type label and a message, and ProductDetailsInfoView creates one
 * of these per promotion entry. initView inflates the row layout, and setData fills its two text
 * views.
 */
package com.velrara.sdk.product.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrara.sdk.product.R;

public class ProductDetailsPmsItemView extends LinearLayout {
    private Context mContext;
    TextView        mPmsType;
    TextView        mPmsContent;

    public ProductDetailsPmsItemView(Context context) {
        super(context);
        initView(context);
    }

    public ProductDetailsPmsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
        inflate(context, R.layout.product_details_pms_item, this);
        mPmsType = (TextView) findViewById(R.id.pms_type_tv);
        mPmsContent = (TextView) findViewById(R.id.pms_content_tv);
    }

    public void setData(String pmsType, String pmsContent) {
        // An empty or null value leaves that text view's layout default unchanged.
        if (!TextUtils.isEmpty(pmsType)) {
            mPmsType.setText(pmsType);
        }
        if (!TextUtils.isEmpty(pmsContent)) {
            mPmsContent.setText(pmsContent);
        }
    }
}
