/*
 * Shows a product detail page inside a scroll view, with an image carousel, name and prices, a
 * countdown to the end of the sale, notice items, a description and a size panel. initView looks
 * up the views. initData fetches the info from the shared controller, and setData fills each
 * section from it. The sold-out and size listeners should be set before setData, because the
 * countdown and the size panel call them. A size recorded through selectedSize is pre-checked when
 * the panel is built, and scrollToSKU scrolls to the last recorded top of that panel.
 */
package com.velrara.sdk.product.ui.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.velrara.sdk.product.ProductDetailsCreator;
import com.velrara.sdk.product.R;
import com.velrara.sdk.product.custom.timeticker.TimeTickerViewOfDay;
import com.velrara.sdk.product.interfaces.IProductDetailsInfoListener;
import com.velrara.sdk.product.interfaces.IProductOffSellListener;
import com.velrara.sdk.product.model.entity.CheckItem;
import com.velrara.sdk.product.model.entity.ProductDetailsInfo;
import com.velrara.sdk.product.model.entity.ProductInfo;
import com.velrara.sdk.product.model.entity.ProductStock;
import com.velrara.sdk.product.ui.adapter.ImageViewFlowAdapter;
import com.velrara.sdk.product.ui.view.ProductDetailsDescriptionsItemView;
import com.velrara.sdk.product.ui.view.ProductDetailsPmsItemView;
import com.velrara.sdk.product.ui.view.ProductDetailsSKUItemView;
import com.velrara.sdk.product.utils.UtilTool;
import com.velrara.sdk.uilib.widget.ViewFlow;

import java.util.ArrayList;

public class ProductDetailsFragment extends BaseProductFragment {
	protected Context mContext;
	protected LayoutInflater mLayoutInflater;

	/**
	 * Loaded in initData. reload and the makeUp branch of setSKUPanel read it later.
	 */
	protected ProductDetailsInfo mProductDetailsInfo;
	/**
	 * Read from the "p_state" argument in setData. The value 3 makes every size selectable
	 * whatever its stock.
	 */
	protected int mProductState;
	/**
	 * The size to pre-check. It is set by selectedSize and by the automatic first-size choice for
	 * makeUp products.
	 */
	protected int mSizeId;

	// 控件部分	
	protected ScrollView mMainSV;
	protected LinearLayout mPmsLayout;
	protected LinearLayout mDescriptionsLayout;

	protected ViewFlow mImageViewFlow;
	/**
	 * One radio icon per image. On each page switch, the icon for the page index is checked.
	 */
	protected RadioGroup mPagerindicator;
	protected TextView mProductName;
	protected TextView mJalsaliaPrice;  
	protected TextView mMarketPrice;
	protected TextView mAgio;

	protected LinearLayout mSkuLayout;
	protected ProductDetailsSKUItemView mProductDetailsSKUItemView;

	protected TimeTickerViewOfDay mTimeTickerView;

	// 售罄监听
	protected IProductOffSellListener mOffSellListener;

	// 规格
	protected IProductDetailsInfoListener mProductDetailsInfoListener;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_product_details;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void initView(View rootView) {
		// The context is the host activity, so it is null if the fragment is not attached.
		mContext = this.getActivity();
		mLayoutInflater = LayoutInflater.from(getActivity());

		mMainSV = (ScrollView) rootView.findViewById(R.id.fragment_main_sv);

		// 基本信息
		initBaseInfoView(rootView);
		// 声明集合
		initPmsView(rootView);
		// 商品描述
		initDescView(rootView);
		// sku
		initSKUView(rootView);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		mProductDetailsInfo = ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo();
		setData(mProductDetailsInfo);
	}

	public void setData(ProductDetailsInfo productDetailsInfo) {
		if (productDetailsInfo == null || productDetailsInfo.goods == null) {
			return;
		}

		ProductInfo productInfo = mProductDetailsInfo.goods;
		
		// Needs fragment arguments to be set; otherwise getArguments returns null here.
		mProductState = getArguments().getInt("p_state");

		// 设置信息
		setProductBaseInfo(productInfo);
		// 声明集合
		setPmsList(productInfo);
		// 设置商品滚动图
		setImageFlowList(productInfo);
		// 设置倒计时
		setTimeTickerView(productInfo);
		// 设置描述
		setDescriptions(productInfo);
		// 设置SKU
		setSKUPanel(productDetailsInfo);
	}

	protected void initBaseInfoView(View rootView) {
		mImageViewFlow = (ViewFlow) rootView.findViewById(R.id.image_viewpager);
		mPagerindicator = (RadioGroup) rootView.findViewById(R.id.pagerindicator);

		mProductName = (TextView) rootView.findViewById(R.id.product_name);
		mJalsaliaPrice = (TextView) rootView.findViewById(R.id.jalsalia_price);
		mMarketPrice = (TextView) rootView.findViewById(R.id.market_price);
		// Adds the strike-through with an OR so the paint's existing flags are kept.
		mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		mAgio = (TextView) rootView.findViewById(R.id.agio_tv);
		mTimeTickerView = (TimeTickerViewOfDay) rootView.findViewById(R.id.time_ticker_view);
	}

	protected void initPmsView(View rootView) {
		mPmsLayout =(LinearLayout) rootView.findViewById(R.id.pms_layout);
	}

	protected void initDescView(View rootView) {
		mDescriptionsLayout = (LinearLayout) rootView.findViewById(R.id.desc_layout);
	}

	protected void initSKUView(View rootView) {
		mSkuLayout =(LinearLayout) rootView.findViewById(R.id.sku_layout);
		// Records the panel's top, in its parent's coordinates, on every layout pass, for later
		// use by scrollToSKU.
		mSkuLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
			                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
				mSkuLayoutY = top;
			}
		});
	}

	/**
	 * Each field is set only when its value is non-empty or positive; otherwise the text from the
	 * layout stays.
	 */
	public void setProductBaseInfo(ProductInfo productInfo) {
		// 商品名称
		if (!TextUtils.isEmpty(productInfo.name)) {
			mProductName.setText(productInfo.name);
		}
		// 唯品价
		if (productInfo.jalsaliaPrice > 0) {
			mJalsaliaPrice.setText(String.valueOf(productInfo.jalsaliaPrice));
		}
		// 市场价
		if (productInfo.marketPrice > 0) {
			// The market price gets a yuan sign prefix, while the sale price above is shown as a
			// bare number.
			mMarketPrice.setText("￥" + productInfo.marketPrice);
		}
		// 折扣
		if (isMallProduct(productInfo)) {
			mAgio.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(productInfo.agio)) {
			mAgio.setText(productInfo.agio);
		}
	}


	/**
	 * Always false here. A subclass can return true to hide both the discount and the countdown.
	 */
	public boolean isMallProduct(ProductInfo productInfo) {
		return false;
	}

	// 赋值集合
	public void setPmsList(ProductInfo productInfo) {
		ArrayList<ProductInfo.PmsInfo> pmsList = productInfo.pmsList;
		if (pmsList != null && pmsList.size() > 0) {
			for (ProductInfo.PmsInfo pmsInfo : pmsList) {
				if (pmsInfo != null) {
					ProductDetailsPmsItemView pmsItemView = new ProductDetailsPmsItemView(mContext);
					pmsItemView.setData(pmsInfo.type, pmsInfo.msg);
					mPmsLayout.addView(pmsItemView);
				}
			}
		}
	}

	// 设置商品滚动图
	public void setImageFlowList(ProductInfo productInfo) {
		// Both calls return the same list, so the carousel and the full-screen viewer get
		// identical URLs.
		ArrayList<String> middleImgUrlList = getImageViewFlowList(productInfo);
		ArrayList<String> largeImgUrlList = getImageViewFlowList(productInfo);
		if (middleImgUrlList != null && middleImgUrlList.size() != 0) {
			// makeUp products get a fixed aspect ratio. For example, a 1080 px wide screen gives a
			// height of 1080*717/1242 = 623 px after integer division.
			if (productInfo.makeUp) {
				int content_w = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
				int content_h = content_w * 717 / 1242;
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(content_w, content_h);
				mImageViewFlow.setLayoutParams(lp);
			}

			mImageViewFlow.setAdapter(new ImageViewFlowAdapter(mContext, middleImgUrlList, largeImgUrlList));
			mImageViewFlow.setmSideBuffer(middleImgUrlList.size());
			// Creates one indicator icon per image.
			UtilTool.setIndicatorIcon(mPagerindicator, middleImgUrlList.size(), mContext, R.drawable.btn_radio_item_select);
			mImageViewFlow.setSelection(0);
			mImageViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
				@Override
				public void onSwitched(View view, int position) {
					// RadioGroup.check takes a view id, so this uses the page index as the id of
					// the indicator button.
					mPagerindicator.check(position);		
					// 商品图片左右滑动
					CpEvent.trig(CpConfig.event_prefix + "product_image_sliding");
				}
			});
		}
	}

	/**
	 * Falls back from large to middle to small images and returns the first non-empty list. If all
	 * three are empty, it returns smallImage as it is, which may be null, and the caller checks
	 * for that.
	 */
	public ArrayList<String> getImageViewFlowList(ProductInfo productInfo) {
		ArrayList<String> imgUrlList = productInfo.largeImage;
		if (imgUrlList != null && imgUrlList.size() > 0) {

		} else {
			imgUrlList = productInfo.middleImage;
			if (imgUrlList != null && imgUrlList.size() > 0) {

			} else {
				imgUrlList = productInfo.smallImage;
				if (imgUrlList != null && imgUrlList.size() > 0) {

				} 
			}
		}

		return imgUrlList;
	}

	/**
	 * Adds a new description view on each call without removing the ones already there.
	 */
	public void setDescriptions(ProductInfo productInfo) {
		ProductDetailsDescriptionsItemView subView = new ProductDetailsDescriptionsItemView(mContext);
		subView.setData(productInfo.descriptions);
		mDescriptionsLayout.addView(subView);
	}

	/**
	 * Wraps each stock entry in a CheckItem. An entry is selectable if the product state is 3 or
	 * its stock is above 0, and it is checked if its sizeId equals mSizeId.
	 */
	public void setSKUPanel(ProductDetailsInfo productDetailsInfo) {
		if (productDetailsInfo != null) {
			if (productDetailsInfo.goodStock != null && productDetailsInfo.goodStock.sizes != null && productDetailsInfo.goodStock.sizes.size() > 0) {				
				ArrayList<CheckItem<ProductStock.Stock>> sizes = new ArrayList<CheckItem<ProductStock.Stock>>();
				CheckItem<ProductStock.Stock> item;
				for (ProductStock.Stock s : productDetailsInfo.goodStock.sizes) {
					item = new CheckItem<ProductStock.Stock>();
					item.data = s;
					if (mProductState == 3) {
						item.canCheck = true;
					} else if (s.stock > 0) {
						item.canCheck = true;
					} else {
						item.canCheck = false;
					}
					if (Utils.notNull(mSizeId)) {
						if (s.sizeId == mSizeId) {
							item.isChecked = true;
						}
					}
					sizes.add(item);
				}
				mProductDetailsSKUItemView = new ProductDetailsSKUItemView(mContext);
				mProductDetailsSKUItemView.setProductDetailsInfoListener(mProductDetailsInfoListener);
				mProductDetailsSKUItemView.setData(sizes, productDetailsInfo.goods.sizeTableHtml);
				mSkuLayout.addView(mProductDetailsSKUItemView);

				// For makeUp products the panel is hidden and the first size is chosen and
				// reported. mProductDetailsInfoListener must be set by then, because it is called
				// without a null check.
				if (productDetailsInfo.goods.makeUp) {
					// makeUp 商品隐藏SKU面板，默认选中第一个尺码
					mSkuLayout.setVisibility(View.GONE);
					mSizeId = mProductDetailsInfo.goodStock.sizes.get(0).sizeId;
					mProductDetailsInfoListener.onSkuSelected(mProductDetailsInfo.goodStock.sizes.get(0));
				} else {
					mSkuLayout.setVisibility(View.VISIBLE);
				}
			} else {
				// With no stock data or no sizes, the panel is hidden.
				mSkuLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hidden for mall products or when the ticker view is disabled. Otherwise it counts down to
	 * sellTimeTo.
	 */
	public void setTimeTickerView(ProductInfo productInfo) {
		if (isMallProduct(productInfo) || !mTimeTickerView.isEnabled()) {
			mTimeTickerView.setVisibility(View.GONE);
			return;
		}

		// sellTimeTo is in seconds, and 1000L keeps the product in long arithmetic. For example,
		// if sellTimeTo is 3600 s after the current time, diff is about 3,600,000 ms.
		long diff = 1000L * productInfo.sellTimeTo - System.currentTimeMillis();
		// A negative end time, or one already passed, reports sold-out at once and starts the
		// ticker at zero.
		if ((productInfo.sellTimeTo < 0)
				|| (diff < 0)) {
			if (mOffSellListener != null) {
				mOffSellListener.offSellFinish();
			}
			mTimeTickerView.startInTimeMillis(0);//倒计时归0
		} else {
			mTimeTickerView.startInTimeMillis(diff);    
		}
		mTimeTickerView.setTitleTip(mContext.getString(R.string.product_details_tip_time_count_down));
		mTimeTickerView.setColorTimeText(R.color.txt_preprice_color);
		mTimeTickerView.setColorTimeMun(R.color.txt_gray_sub_theme);
		// When the ticker finishes, the sold-out listener is notified, if one is set.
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

	public void setProductOffSellListener(IProductOffSellListener offSellListener) {
		mOffSellListener = offSellListener;
	}

	public void setProductDetailsInfoListener(IProductDetailsInfoListener listener) {
		mProductDetailsInfoListener = listener;
	}

	/**
	 * Reruns only the countdown, which restarts from the current time and can report sold-out
	 * again.
	 */
	public void reload() {
		if (mProductDetailsInfo != null && mProductDetailsInfo.goods != null) {
			setTimeTickerView(mProductDetailsInfo.goods);//售罄监听
		}
	}

	/**
	 * Only records the id. It takes effect the next time setSKUPanel builds the size panel.
	 */
	public void selectedSize(int sizeId) {
		mSizeId = sizeId;
	}

	@Override
	public void destroyFragment() {
	}

	/**
	 * 点击sku跳转使用
	 */
	protected int mSkuLayoutY;

	/**
	 * Posting defers the scroll until pending layout has run, so it uses the latest top recorded
	 * by the layout listener.
	 */
	public void scrollToSKU() {
		if (mMainSV != null) {
			mMainSV.post(new Runnable() {

				@Override
				public void run() {
					mMainSV.scrollTo(0,mSkuLayoutY);
				}
			});
		}
	}
}
