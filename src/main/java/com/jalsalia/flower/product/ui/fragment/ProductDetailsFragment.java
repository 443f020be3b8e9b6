/*
 * Shows a product's detail page: the name and prices, an image pager, promotion rows, the
 * description and a size (SKU) picker. It builds them from the ProductDetailsInfo it takes from
 * the shared controller in initData. On every resume it fetches stock again, rebuilds the size
 * items in handleStockData and pushes them into the SKU view. It forwards size selections and
 * sale-timer ticks and finishes to listeners set by the host. It registers as a SaleTimerManager
 * observer in initData and unregisters only in destroyFragment. initView must run before initData,
 * because setData writes into the views that initView finds.
 */
package com.jalsalia.flower.product.ui.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.flower.R;
import com.jalsalia.flower.product.ProductDetailsCreator;
import com.jalsalia.flower.product.interfaces.IProductDetailsInfoListener;
import com.jalsalia.flower.product.interfaces.IProductOffSellListener;
import com.jalsalia.flower.product.model.entity.CheckItem;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;
import com.jalsalia.flower.product.model.entity.ProductInfo;
import com.jalsalia.flower.product.model.entity.ProductStock;
import com.jalsalia.flower.product.model.entity.ProductStock.Stock;
import com.jalsalia.flower.product.ui.adapter.ImageViewFlowAdapter;
import com.jalsalia.flower.product.ui.view.ProductDetailsDescriptionsItemView;
import com.jalsalia.flower.product.ui.view.ProductDetailsPmsItemView;
import com.jalsalia.flower.product.ui.view.ProductDetailsSKUView;
import com.jalsalia.flower.product.utils.UtilTool;
import com.jalsalia.flower.ui.widget.TypefaceTextView;
import com.jalsalia.flower.time.ServerTimeControl;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.SaleTimerManager;
import com.jalsalia.flower.utils.TimeUtils;

import java.util.ArrayList;

/**
 * 商品详情Fragment
 */
public class ProductDetailsFragment extends BaseProductFragment implements SaleTimerManager.ITimerObserver {

	protected Context mContext;
	/**
	 * Rebuilt as a new list on each handleStockData call, so the SKU view always receives a fresh
	 * list, which is empty when there is no stock data.
	 */
	protected ArrayList<CheckItem<Stock>> mProductStocks;
	protected LayoutInflater mLayoutInflater;
	protected ViewPager mImageViewFlow;
    protected RadioGroup mPagerindicator;
	protected TextView mProductName, mJalsaliaPrice, mMarketPrice;
	protected LinearLayout mSkuLayout;
	protected LinearLayout mPmsLayout;
	protected LinearLayout mDescriptionsLayout;

	/**
	 * Selected size id, set by selectedSize or taken from the first size when the picker is
	 * hidden.
	 */
	protected int mSizeId;
	protected ProductDetailsInfo mProductDetailsInfo;

	protected IProductOffSellListener mOffSellListener;
	protected IProductDetailsInfoListener mProductDetailsInfoListener;
	/**
	 * Read from the "p_state" argument; the value 3 means presale, where every size is selectable
	 * whatever its stock.
	 */
	protected int mProductState;
	protected TextView mAgio;

	protected ProductDetailsSKUView mProductDetailsSKUView;
	
	protected ScrollView mMainSV;
	/**
	 * Top of the SKU layout, updated on every layout pass; scrollToSKU scrolls the page to this
	 * offset.
	 */
	protected int mSkuLayoutY;

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_product_details;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume asks for stock again so the sizes show current availability; without product
		// data there is nothing to show, so the host activity is closed.
		if (mProductDetailsInfo != null && mProductDetailsInfo.goods != null) {
			requestProductSKU(String.valueOf(mProductDetailsInfo.goods.gid));
		} else {
			getActivity().finish();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void initView(View rootView) {
		mContext = getActivity();
		mLayoutInflater = LayoutInflater.from(getActivity());

		mMainSV = (ScrollView) rootView.findViewById(R.id.fragment_main_sv);
		initBaseInfoView(rootView);
		initPmsView(rootView);
		initDescView(rootView);
		initSKUView(rootView);
		
		// The countdown views are kept because the SaleTimerManager callbacks write into them.
		mDownTime = (TypefaceTextView) rootView.findViewById(R.id.itv_onsale_remaining_time);
		imgClock = (ImageView) rootView.findViewById(R.id.remaining_time_clock);
		imgText = (TypefaceTextView) rootView.findViewById(R.id.remaining_time_text);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// Product data comes from the shared controller rather than from the arguments; only the
		// sale state is read from the arguments, in setData.
		mProductDetailsInfo = ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo();
		setData(mProductDetailsInfo);
		// Registered after setData so timer callbacks find the views already filled; it is removed
		// only in destroyFragment, not in onDestroy.
		SaleTimerManager.getInstance().addObserver(this);
	}

	public void setData(ProductDetailsInfo productDetailsInfo) {
		if (productDetailsInfo != null && productDetailsInfo.goods != null) {
			ProductInfo productInfo = mProductDetailsInfo.goods;

			// Bundle.getInt returns 0 when "p_state" is absent, which counts as a normal sale
			// rather than presale.
			mProductState = getArguments().getInt("p_state");
			setProductBaseInfo(productInfo);
			setImageFlowList(productInfo);
			setDescriptions(productInfo);
			setPmsList(productInfo);
			// The SKU panel gets the whole info object because it needs goodStock as well as
			// goods.
			setSKUPanel(productDetailsInfo);
		}
	}

	protected void initBaseInfoView(View rootView) {
		mImageViewFlow = (ViewPager) rootView.findViewById(R.id.image_viewpager);
        mPagerindicator =  (RadioGroup) rootView.findViewById(R.id.pagerindicator);
		mProductName = (TextView) rootView.findViewById(R.id.product_name);
		mJalsaliaPrice = (TextView) rootView.findViewById(R.id.jalsalia_price);
		mMarketPrice = (TextView) rootView.findViewById(R.id.market_price);
		// ORs in the strike-through flag so the paint's existing flags are kept.
		mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		mAgio = (TextView) rootView.findViewById(R.id.agio_tv);// 折扣

	}

	protected void initPmsView(View rootView) {
		mPmsLayout = (LinearLayout) rootView.findViewById(R.id.pms_layout);
	}

	protected void initDescView(View rootView) {
		mDescriptionsLayout = (LinearLayout) rootView.findViewById(R.id.desc_layout);
	}

	protected void initSKUView(View rootView) {
		mSkuLayout = (LinearLayout) rootView.findViewById(R.id.sku_layout);
		mSkuLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				mSkuLayoutY = top;
			}
		});
	}

	public void setProductBaseInfo(ProductInfo productInfo) {
		// Each field is written only when it is non-empty or positive; for example a price of 0
		// leaves the layout's default text in place.
		if (!TextUtils.isEmpty(productInfo.name)) {
			mProductName.setText(productInfo.name);
		}
		if (productInfo.jalsaliaPrice > 0) {
			mJalsaliaPrice.setText(String.valueOf(productInfo.jalsaliaPrice));
		}
		if (productInfo.marketPrice > 0)
		{
			// Prefixes the yuan sign, so a market price of 199 shows as "￥199".
			mMarketPrice.setText("￥" + productInfo.marketPrice);
		}
		if (isMallProduct(productInfo)) {
			mAgio.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(productInfo.agio)) {
				mAgio.setText(productInfo.agio);
			}
		}

	}

	/**
	 * Always false here, so the discount label stays visible; a subclass that returns true hides
	 * it.
	 */
	public boolean isMallProduct(ProductInfo productInfo) {
		return false;
	}

	public void setPmsList(ProductInfo productInfo) {
		ArrayList<ProductInfo.PmsInfo> pmsList = productInfo.pmsList;
		// Appends one row per non-null promotion entry and skips null entries; the layout is not
		// cleared first.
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

	public void setImageFlowList(ProductInfo productInfo) {
		ArrayList<String> middleImgUrlList = getImageViewFlowList(productInfo);
		ArrayList<String> largeImgUrlList = getImageViewFlowList(productInfo);
		// With no image URLs the pager and indicator are left unconfigured.
		if (middleImgUrlList == null || middleImgUrlList.size() == 0) {
			// no data
			return;
		}
		if (productInfo.makeUp) {
			WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			int content_w = manager.getDefaultDisplay().getWidth();
			// Sizes the pager to the full screen width at a 1242:717 ratio; a width of 1080 gives
			// 1080*717/1242 = 623 after integer division.
			int content_h = (content_w * 717) / 1242;
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
		            content_w, content_h);
			mImageViewFlow.setLayoutParams(lp); 
		}
		// Creates one indicator button per image.
		UtilTool.setIndicatorIcon(mPagerindicator,
				middleImgUrlList.size(), mContext,
				R.drawable.btn_radio_item_select);
		ImageViewFlowAdapter imageViewFlowAdapter = new ImageViewFlowAdapter(mContext, largeImgUrlList);
		mImageViewFlow.setAdapter(imageViewFlowAdapter);
		mImageViewFlow.setPageMargin(0);
		mImageViewFlow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// RadioGroup.check takes a view id, so this marks the right button only when the
				// indicator ids equal the page indexes.
				mPagerindicator.check(position);
			}
		});

	}

	public ArrayList<String> getImageViewFlowList(ProductInfo productInfo) {
		// Takes the first non-empty list in the order large, middle, small; if all three are empty
		// it returns the small list, which may be null or empty.
		ArrayList<String> imgUrlList = productInfo.largeImage; // 高清大图
		if (imgUrlList == null || imgUrlList.size() <= 0) {
			imgUrlList = productInfo.middleImage; // 高清中等大图
			if (imgUrlList == null || imgUrlList.size() <= 0) {
				imgUrlList = productInfo.smallImage;
				if (imgUrlList != null && imgUrlList.size() > 0) {
				}
			}
		}
		return imgUrlList;
	}

	public void setDescriptions(ProductInfo productInfo) {
		ProductDetailsDescriptionsItemView subView = new ProductDetailsDescriptionsItemView(mContext);
		subView.setData(productInfo.descriptions);
		mDescriptionsLayout.addView(subView);
	}
	
	private void handleStockData(ProductStock goodStock) {
		// A null goodStock or null sizes leaves an empty list rather than null.
		mProductStocks = new ArrayList<CheckItem<Stock>>();
		if (goodStock != null && goodStock.sizes != null) {
			if (goodStock.sizes.size() >= 0) {
				for (Stock s : goodStock.sizes) {
					CheckItem<ProductStock.Stock> item = new CheckItem<>();
					item.data = s;
					// The collected flag is looked up by goods id and size id, both as strings.
					item.isCollected = CollectionsHelper.instance().isSizeCollected(String.valueOf(mProductDetailsInfo.goods.gid), String.valueOf(s.sizeId));
					// In presale (state 3) every size can be checked; otherwise only sizes with
					// stock above 0 can.
					if (mProductState == 3) {
						// 预售
						item.canCheck = true;
					} else {
						// 销售
						if (s.stock > 0) {
							item.canCheck = true;
						} else {
							item.canCheck = false;
						}
					}
					// Adds a low-stock hint only for stock from 1 to 5; for example stock 3 fills
					// the hint with "3", while 0 or 6 and above get no hint.
					if (s.stock <= 5 && s.stock > 0) {
						item.tipsText = String.format(mContext.getString(R.string.product_details_sku_hint), ""
								+ s.stock);
					}
					mProductStocks.add(item);
				}
			}
		}
	}

	public void setSKUPanel(ProductDetailsInfo productDetailsInfo) {
		if (productDetailsInfo != null) {
			if (productDetailsInfo.goodStock != null) {
				handleStockData(productDetailsInfo.goodStock);

				boolean hideSkuLayout = false;

				// A single size whose name contains the 均码 label hides the picker, since there is
				// nothing to choose.
				if (productDetailsInfo.goodStock.sizes.size() == 1
						&& productDetailsInfo.goodStock.sizes.get(0).name.contains("均码")) {
					hideSkuLayout = true;
				}

				mProductDetailsSKUView = new ProductDetailsSKUView(mContext);
				// Forwards the user's choice to the details listener, if one is set.
				mProductDetailsSKUView.setProductDetailsSKUListener(new ProductDetailsSKUView.IProductDetailsSKUListener() {

					@Override
					public void onSkuSelected(CheckItem<Stock> stock) {
						if (mProductDetailsInfoListener != null) {
							mProductDetailsInfoListener.onSkuSelected(stock);
						}
					}
				});
				mProductDetailsSKUView.setData(mProductStocks, productDetailsInfo.goods.sizeTableHtml);
				// Removes the old panel so repeated calls replace it rather than stack it.
				mSkuLayout.removeAllViews();
				mSkuLayout.addView(mProductDetailsSKUView);
				// When the picker is hidden, the first size, if any, is selected automatically, so a
				// size id exists without user input.
				if ((!productDetailsInfo.goods.makeUp && !hideSkuLayout)) {
					mSkuLayout.setVisibility(View.VISIBLE);
				} else {
					mSkuLayout.setVisibility(View.GONE);
					if (!productDetailsInfo.goodStock.sizes.isEmpty()) {
						// mProductStocks was built from this same sizes list, so index 0 exists
						// here. selectItem marks the size even if it cannot be checked, but the
						// listener hears of it only when it is selectable.
						mSizeId = mProductDetailsInfo.goodStock.sizes.get(0).sizeId;
						mProductDetailsSKUView.selectItem(mSizeId);
						if (mProductDetailsInfoListener != null && mProductStocks.get(0).canCheck) {
							mProductDetailsInfoListener.onSkuSelected(mProductStocks.get(0));
						}
					}
				}
			} else {
				// Without stock data the picker is hidden and no SKU view is created.
				mSkuLayout.setVisibility(View.GONE);
			}
		}

	}

	public void setProductOffSellListener(IProductOffSellListener offSellListener) {
		mOffSellListener = offSellListener;
	}

	public void setProductDetailsInfoListener(IProductDetailsInfoListener listener) {
		mProductDetailsInfoListener = listener;
	}

	public void reload() {
		if (mProductDetailsInfo != null && mProductDetailsInfo.goods != null) {

		}
	}

	public void selectedSize(int sizeId) {
		// The id is stored even before the SKU view exists; the view is updated only when it does
		// exist.
		mSizeId = sizeId;
		if (mProductDetailsSKUView != null) {
			mProductDetailsSKUView.selectItem(sizeId);
		}
	}
	
	public void scrollToSKU(){
		if(mMainSV!=null){
			// Posting defers the scroll until pending layout has run, so mSkuLayoutY holds the
			// laid-out position.
			mMainSV.post(new Runnable(){
				public void run() {
					mMainSV.scrollTo(0, mSkuLayoutY);
				}
			});
		}
	}

	@Override
	public void destroyFragment() {
		// The only place the timer observer is removed, so the host must call this or the manager
		// keeps calling back.
		SaleTimerManager.getInstance().removeObserver(this);
	}
	
	
	/**
	 * reflash skuview 
	 */
	public void reflashSKUView(){
		// Rebuilds from the cached goodStock without a network call; the SKU view must already
		// exist, which setSKUPanel ensures only when goodStock was present.
		handleStockData(mProductDetailsInfo.goodStock);
		mProductDetailsSKUView.reflashView(mProductStocks);
	}
	
	/**
	 * get productStock by goods_id
	 * @param goodsId
	 */
	public void requestProductSKU(String goodsId){		
		// An asynchronous request; on failure nothing changes and the previous size list stays.
		ProductDetailsCreator.getProductDetailsController().requestProductStocks(goodsId, new VipAPICallback(){

			@Override
			public void onFailed(VipAPIStatus error) {
				
			}

			@Override
			public void onSuccess(Object responseObj) {
				// A null response rebuilds to an empty list, so every size disappears from the
				// picker.
				if (responseObj != null) {
					handleStockData((ProductStock)responseObj);
				}else{
					handleStockData(null);
				}
				// The SKU view is null when setSKUPanel had no stock data; then only the list is
				// updated.
				if (mProductDetailsSKUView != null) {
					mProductDetailsSKUView.reflashView(mProductStocks);
				}
			}
		});
	}
	
	

	private TypefaceTextView mDownTime;
	private ImageView imgClock;
	private TypefaceTextView imgText;

	@Override
	public void onBegin(int period) {
		// getResources needs the fragment attached, hence the isAdded check.
		if (isAdded()) {
			mDownTime.setTextColor(getResources().getColor(R.color.HX_C1));
			imgClock.setImageResource(R.drawable.ic_clock_onsale);
			imgText.setText("后结束");
			imgText.setTextColor(getResources().getColor(R.color.HX_C1));
		}
	}

	@Override
	public void onTick(long millisUntilFinished, int period, String saleStatus) {
		// Shows the remaining milliseconds as a formatted interval and notifies the listener on
		// every tick.
		mDownTime.setText(TimeUtils.formatTimeInterval(millisUntilFinished));
		if (mProductDetailsInfoListener != null) {
			mProductDetailsInfoListener.onTimerTick();
		}
	}

	@Override
	public void onFinish() {
		// Passes the sale-period end to the listener; a product whose own sale time is over by now
		// is off sale.
		if (mProductDetailsInfoListener != null) {
			mProductDetailsInfoListener.onTimerFinish();
		}
		if (mOffSellListener != null && mProductDetailsInfo != null && mProductDetailsInfo.goods != null
				&& mProductDetailsInfo.goods.sellTimeTo * 1000L <= ServerTimeControl.getInstance().getServerDate().getTime()) {
			mOffSellListener.offSellFinish();
		}

	}

}
