/*
 * Size picker panel that inflates a grid of sizes. setData builds the adapter over the given sizes
 * and handles taps: a selectable size is marked checked in the adapter and its stock is passed to
 * the details listener. setData also shows a button that opens the size table when the HTML is
 * long enough. checkedSize lets other code set the selection and does nothing until setData has
 * created the adapter. The listener field is read at tap time, so it may be set before or after
 * setData.
 */
package com.velrara.sdk.product.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.velrara.sdk.product.R;
import com.velrara.sdk.product.interfaces.IProductDetailsInfoListener;
import com.velrara.sdk.product.model.entity.CheckItem;
import com.velrara.sdk.product.model.entity.ProductStock;
import com.velrara.sdk.product.ui.activity.ProductSizesActivity;
import com.velrara.sdk.product.ui.adapter.ProductSKUAdapater;

import java.util.ArrayList;

public class ProductDetailsSKUItemView extends LinearLayout {

    private Context                         mContext;

    /**
     * Receives the stock of each selectable size the user taps; it may be null, in which case only
     * the checked state changes.
     */
    private IProductDetailsInfoListener     mProductDetailsInfoListener;

    GridView                                mGridView;

    /**
     * Created by setData and read by both the click handler and checkedSize.
     */
    ProductSKUAdapater                      skuAdapater;

    public ProductDetailsSKUItemView(Context context) {
        super(context);
        initView(context);
    }

    public ProductDetailsSKUItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
        inflate(context, R.layout.product_details_panel_sku, this);
        mGridView = (GridView) findViewById(R.id.product_details_sku_grid);
    }

    /**
     * 产品详情
     */
    public void setData(final ArrayList<CheckItem<ProductStock.Stock>> sizes, final String sizeTableHtml) {
        skuAdapater = new ProductSKUAdapater(mContext, sizes);
        mGridView.setAdapter(skuAdapater);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The tapped position is used to fetch the adapter's item; sizes whose canCheck is
                // false change nothing, but the statistics event below still fires for them.
                CheckItem<ProductStock.Stock> stock = (CheckItem<ProductStock.Stock>) skuAdapater.getItem(arg2);
                if (stock.canCheck) {
                    // GUI
                    skuAdapater.checkedSize(stock.data.sizeId);
                    // 选择SKU
                    if (mProductDetailsInfoListener != null) {
                        mProductDetailsInfoListener.onSkuSelected(stock.data);
                    }
                }
                CpEvent.trig(CpConfig.event_prefix + "goods_size");
            }
        });


        // 尺码表
        if (sizeTableHtml != null && sizeTableHtml.length() > 10) {
            findViewById(R.id.product_sku_detail).setVisibility(View.VISIBLE);
            findViewById(R.id.product_sku_detail).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ProductSizesActivity.class);
                    intent.putExtra(ProductSizesActivity.TITLE, mContext.getText(R.string.product_details_btn_sku));
                    intent.putExtra(ProductSizesActivity.HTML_CONTENT, sizeTableHtml);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    public void setProductDetailsInfoListener(IProductDetailsInfoListener mProductDetailsInfoListener) {
        this.mProductDetailsInfoListener = mProductDetailsInfoListener;
    }

    /**
     * GUI SKU
     */
    public void checkedSize(int sizeId) {
        // Null until setData runs, so calls made before then are ignored.
        if (skuAdapater != null) {
            skuAdapater.checkedSize(sizeId);
        }
    }
}
