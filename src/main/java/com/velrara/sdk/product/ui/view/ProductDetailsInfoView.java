/*
 * Shows one product's detail page as a custom LinearLayout. Both constructors call initView, which
 * inflates the layout and caches the child views that every setter writes to. setData is the entry
 * point: it rejects data without goods, keeps the info for the click handler, then calls helpers
 * in turn to fill the prices, promotion rows, image carousel, sale countdown, parameter list and
 * size-table/SKU area. isMallProduct is a hook that returns false here, and it decides whether the
 * discount label and the countdown appear. The off-sell listener hears about an ended sale both
 * when the data is loaded and when the countdown finishes.
 */
package com.velrara.sdk.product.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.velrara.sdk.product.R;
import com.velrara.sdk.product.custom.timeticker.TimeTickerViewOfDay;
import com.velrara.sdk.product.interfaces.IProductDetailsInfoListener;
import com.velrara.sdk.product.interfaces.IProductOffSellListener;
import com.velrara.sdk.product.model.entity.ProductDetailsInfo;
import com.velrara.sdk.product.model.entity.ProductInfo;
import com.velrara.sdk.product.ui.activity.ProductDetailsLargeImageActivity;
import com.velrara.sdk.product.ui.activity.ProductSizesActivity;
import com.velrara.sdk.product.ui.adapter.ImageViewFlowAdapter;
import com.velrara.sdk.product.ui.adapter.ProductDescAdapater;
import com.velrara.sdk.product.utils.UtilTool;
import com.velrara.sdk.uilib.widget.ViewFlow;

import java.util.ArrayList;

/**
 * 产品详情
 */
public class ProductDetailsInfoView extends LinearLayout implements View.OnClickListener {

    // 产品
    private RelativeLayout  mBtnContentDetails;
    private ViewFlow  mImageViewFlow;
    private RadioGroup        mPagerindicator;
    private TextView          mProductName, mMarketPrice, mJalsaliaPrice;
    private TextView          mAgio;
    private TimeTickerViewOfDay    mTimeTickerView;
    private LinearLayout      mPmsLayout;

    // 上下文
    private Context           mContext;

    /**
     * Last data accepted by setData, always with non-null goods; onClick reads it, so it stays
     * null until setData succeeds.
     */
    private ProductDetailsInfo mProductDetailsInfo;

    /**
     * Looked up at the moment of each check, so it must be set before setData to hear about a sale
     * that has already ended at load time.
     */
    private IProductOffSellListener mOffSellListener;
    private IProductDetailsInfoListener mProductDetailsInfoListener;

    public ProductDetailsInfoView(Context context) {
        super(context);
        initView(context);
    }

    public ProductDetailsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
        inflate(context, R.layout.product_details_info_view, this);
        mImageViewFlow = (ViewFlow) findViewById(R.id.image_viewpager);
        mPagerindicator = (RadioGroup) findViewById(R.id.pagerindicator);
        mProductName = (TextView) findViewById(R.id.product_name);

        mJalsaliaPrice = (TextView) findViewById(R.id.jalsalia_price);
        mMarketPrice = (TextView) findViewById(R.id.market_price);
        // ORs the strike-through flag into the existing paint flags, so the original price is
        // drawn crossed out and its other paint flags are kept.
        mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mAgio = (TextView) findViewById(R.id.agio_tv);

        mTimeTickerView = (TimeTickerViewOfDay) findViewById(R.id.time_ticker_view);
        mPmsLayout = (LinearLayout) findViewById(R.id.pms_layout);
        mBtnContentDetails = (RelativeLayout) findViewById(R.id.content_details_layout);
        mBtnContentDetails.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v == mBtnContentDetails) {
            // Opens only the first detail image; with no data or an empty image list, a toast is
            // shown instead.
            if (mProductDetailsInfo != null && mProductDetailsInfo.goods.detailImage != null
                    && mProductDetailsInfo.goods.detailImage.size() > 0) {
                ProductDetailsLargeImageActivity.startMe(mContext,mProductDetailsInfo.goods.detailImage.get(0));
            }
            else {
                ToastUtils.showToast(R.string.no_product_content_tip);
            }
            // The statistics event fires on every tap, whether or not an image opened.
            CpEvent.trig(CpConfig.event_prefix + "product_image_sliding");
        }
    }

    public void setData(final ProductDetailsInfo productDetailsInfo) {
        // Returns without touching any view, so whatever was shown before stays on screen.
        if (productDetailsInfo == null || productDetailsInfo.goods == null) return;
        mProductDetailsInfo = productDetailsInfo;
        final ProductInfo productInfo = mProductDetailsInfo.goods;
        setProductBaseInfo(productInfo);
        setPmsList(productInfo);
        setImageFlowList(productInfo);
        setTimeTickerView(productInfo);
        setDescriptions(productInfo);
        setSKUPanel(mProductDetailsInfo);
    }

    public void setProductBaseInfo(ProductInfo productInfo) {
        // 产品基本信息：
        if (!TextUtils.isEmpty(productInfo.name)) {
            mProductName.setText(productInfo.name);
        }
        // Prices of zero or less leave the layout's existing text; for example, marketPrice 299
        // shows "￥299", while jalsaliaPrice 199 shows a bare "199".
        if (productInfo.jalsaliaPrice > 0) {
            mJalsaliaPrice.setText(String.valueOf(productInfo.jalsaliaPrice));
        }
        if (productInfo.marketPrice > 0) {
            mMarketPrice.setText("￥" + productInfo.marketPrice);
        }
        // Mall products hide the discount label; other products set it only when the agio text is
        // non-empty.
        if (isMallProduct(productInfo)) {
            mAgio.setVisibility(View.GONE);
        }
        else {
            if (!TextUtils.isEmpty(productInfo.agio)) mAgio.setText(productInfo.agio);
        }
    }

    public void setPmsList(final ProductInfo productInfo) {
        ArrayList<ProductInfo.PmsInfo> pmsList = productInfo.pmsList;
        // Appends one row view to mPmsLayout per non-null entry, in list order; null entries are
        // skipped and an empty list adds nothing.
        if (pmsList != null && pmsList.size() > 0) {
            for (ProductInfo.PmsInfo mPmsInfo : pmsList) {
                if (mPmsInfo == null) continue;
                final ProductDetailsPmsItemView mPmsItemView = new ProductDetailsPmsItemView(mContext);
                mPmsItemView.setData(mPmsInfo.type, mPmsInfo.msg);
                mPmsLayout.addView(mPmsItemView);
            }
        }
    }

    /**
     * 子类重写如果是MALL商品：需要重写
     */
    public boolean isMallProduct(ProductInfo product) {
        // Treats every product as non-mall, so the discount label and countdown are shown; a
        // subclass returning true hides both.
        return false;
    }

    public void setImageFlowList(ProductInfo productInfo) {
        // Both lists come from the same fallback lookup, so the adapter receives the same URLs for
        // its middle and large images.
        ArrayList<String> middleImgUrlList = getImageViewFlowList(productInfo);
        ArrayList<String> largeImgUrlList = getImageViewFlowList(productInfo);
        if (middleImgUrlList != null && middleImgUrlList.size() != 0) {
            ImageViewFlowAdapter mImageViewFlowAdapter = new ImageViewFlowAdapter(mContext, middleImgUrlList,
                    largeImgUrlList);
            mImageViewFlow.setAdapter(mImageViewFlowAdapter);
            // The side buffer and the indicator's radio count both equal the number of images, for
            // example 4 for four URLs.
            mImageViewFlow.setmSideBuffer(middleImgUrlList.size());
            // 设置radiogroup大小和选中图片
            UtilTool.setIndicatorIcon(mPagerindicator, middleImgUrlList.size(), mContext,R.drawable.btn_radio_item_select);
            mImageViewFlow.setSelection(0);// 设置开始位置
            // Each page switch passes the new position to the indicator so the highlighted radio
            // follows the carousel.
            mImageViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

                public void onSwitched(View view, int position) {
                    mPagerindicator.check(position);
                }
            });
        }
    }

    /**
     * 商品参数
     */
    public void setDescriptions(ProductInfo productInfo) {
        // The section is shown only when there is at least one description; null or empty
        // descriptions hide it.
        if (productInfo != null && productInfo.descriptions != null && productInfo.descriptions.size() > 0) {
            findViewById(R.id.product_detail_description_layout).setVisibility(View.VISIBLE);
            ListView productDescListView = (ListView) findViewById(R.id.product_detail_description_listview);
            ProductDescAdapater adapater = new ProductDescAdapater(mContext, productInfo.descriptions);
            productDescListView.setAdapter(adapater);
            productDescListView.setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.product_detail_description_layout).setVisibility(View.GONE);
        }
    }

    /**
     * SKU 尺码
     */
    public void setSKUPanel(final ProductDetailsInfo productDetailsInfo) {
        if (productDetailsInfo != null) {
            // 尺码表
            if (productDetailsInfo.goods != null && productDetailsInfo.goods.sizeTableHtml != null
                    && productDetailsInfo.goods.sizeTableHtml.length() > 10) {
                findViewById(R.id.product_sku_detail).setVisibility(View.VISIBLE);
                findViewById(R.id.product_sku_detail).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ProductSizesActivity.class);
                        intent.putExtra(ProductSizesActivity.TITLE,
                                mContext.getText(R.string.product_details_btn_sku));
                        intent.putExtra(ProductSizesActivity.HTML_CONTENT, productDetailsInfo.goods.sizeTableHtml);
                        mContext.startActivity(intent);
                    }
                });
            }

            // The SKU area is visible only when the stock has at least one size; otherwise it is
            // hidden.
            if (productDetailsInfo.goodStock != null && productDetailsInfo.goodStock.sizes != null
                    && productDetailsInfo.goodStock.sizes.size() > 0) {
                findViewById(R.id.sku_layout).setVisibility(View.VISIBLE);
                GridView skuGridView = (GridView) findViewById(R.id.product_details_sku_grid);
            }
            else {
                findViewById(R.id.sku_layout).setVisibility(View.GONE);
            }
        }
    }

    public ArrayList<String> getImageViewFlowList(ProductInfo productInfo) {
        ArrayList<String> imgUrlList = null;
        // Tries the large, then middle, then small image lists and returns the first non-empty
        // one; for example, an empty large list and a middle list of 3 gives the middle list. If
        // all are empty, it returns smallImage as it is (null or empty), and setImageFlowList
        // skips the carousel.
        imgUrlList = productInfo.largeImage;
        if (imgUrlList != null && imgUrlList.size() > 0) return imgUrlList;
        imgUrlList = productInfo.middleImage;
        if (imgUrlList != null && imgUrlList.size() > 0) return imgUrlList;
        imgUrlList = productInfo.smallImage;
        if (imgUrlList != null && imgUrlList.size() > 0) return imgUrlList;
        return imgUrlList;
    }

    public void setTimeTickerView(ProductInfo productInfo) {
        if (isMallProduct(productInfo)) {
            mTimeTickerView.setVisibility(View.GONE);
        }
        else {
            long endTimeInLong = productInfo.sellTimeTo;
            // sellTimeTo is in seconds, so it is scaled to milliseconds before subtracting the
            // clock; for example, an end 90 s away gives a count of about 90000.
            long count = endTimeInLong * 1000 - System.currentTimeMillis();
            // A negative end time, or one already passed, notifies the off-sell listener at once
            // and starts the ticker at zero.
            if (endTimeInLong < 0 || count < 0) {
                if (mOffSellListener != null) mOffSellListener.offSellFinish();
                mTimeTickerView.startInTimeMillis(0);
            }
            else {
                mTimeTickerView.startInTimeMillis(count);
            }

            mTimeTickerView.setTitleTip(mContext.getString(R.string.product_details_tip_time_count_down));
            mTimeTickerView.setColorTimeText(R.color.txt_preprice_color);
            mTimeTickerView.setColorTimeMun(R.color.txt_gray_sub_theme);
            // The listener is attached after the ticker starts; only onFinish acts, notifying the
            // off-sell listener when the countdown ends.
            mTimeTickerView.setTimerListener(new TimeTickerViewOfDay.TimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (mOffSellListener != null) {
                        mOffSellListener.offSellFinish();
                    }
                }
            });
        }
    }

    // 接口
    public void setProductOffSellListener(IProductOffSellListener offSellListener) {
        this.mOffSellListener = offSellListener;
    }

    public void setProductDetailsInfoListener(IProductDetailsInfoListener mProductDetailsInfoListener) {
        this.mProductDetailsInfoListener = mProductDetailsInfoListener;
    }
}
