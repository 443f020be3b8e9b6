/*
 * Size picker that inflates one item view per CheckItem into a FlowLayout and tags each item with
 * its list index. Item clicks update the shared state: mCheckIndex, the items' showTips flags, the
 * selected view and a low-stock hint. They also notify IProductDetailsSKUListener. reflashView
 * reapplies selection and availability from a newer list through the same tags, and selectItem
 * moves the selection by size id. The index-to-item mapping holds only while mStockList,
 * mChildViews and the tags stay aligned.
 */
package com.jalsalia.flower.product.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.StringUtils;
import com.jalsalia.flower.R;
import com.jalsalia.flower.product.model.entity.CheckItem;
import com.jalsalia.flower.product.model.entity.ProductStock.Stock;
import com.jalsalia.flower.product.ui.activity.ProductSizesActivity;
import com.jalsalia.flower.product.ui.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsSKUView extends FrameLayout implements View.OnClickListener{

	private FlowLayout mFlowLayout;
	private List<View> mChildViews;
	private Context mContext;
	ArrayList<CheckItem<Stock>> mStockList;
	private View mCurrentView;
	/**
	 * -1 means nothing is chosen yet, so onClick has no previous item's tip to clear.
	 */
	private int mCheckIndex = -1;
	
	private IProductDetailsSKUListener mProductDetailsSKUListener;
	
	public ProductDetailsSKUView(Context context) {
		super(context);
		initView(context, null);
	}

	public ProductDetailsSKUView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ProductDetailsSKUView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context,AttributeSet atts){
		mContext = context;
		inflate(context, R.layout.product_details_sku_view, this);
		mFlowLayout = (FlowLayout) findViewById(R.id.product_details_sku_flow);
		mChildViews = new ArrayList<>();
	}
	
	/**
	 * A null or empty list does nothing. The size-table entry is shown only when sizeTableHtml is
	 * longer than 10 characters. Tapping it opens ProductSizesActivity with the size-table title
	 * and that HTML.
	 */
	public void setData(ArrayList<CheckItem<Stock>> sizes,final String sizeTableHtml){
		mStockList = sizes;
		if (mStockList != null && mStockList.size() > 0) {
			addChildTo(sizes);
			if (sizeTableHtml != null && sizeTableHtml.length() > 10) {
				findViewById(R.id.product_sku_detail).setVisibility(View.VISIBLE);
				findViewById(R.id.product_sku_detail).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent sizeIntent = new Intent(mContext, ProductSizesActivity.class);
						sizeIntent.putExtra(ProductSizesActivity.TITLE, mContext.getText(R.string.product_details_btn_sku));
						sizeIntent.putExtra(ProductSizesActivity.HTML_CONTENT, sizeTableHtml);
						mContext.startActivity(sizeIntent);
					}
				});
			}
		}
		
	}
	
	/**
	 * Items are inflated with no parent and then added to the flow. mChildViews is rebuilt from
	 * scratch, keeping child i paired with list entry i.
	 */
	private void addChildTo(ArrayList<CheckItem<Stock>> goodsStocks){
		int size = goodsStocks.size();
		mChildViews.clear();
		for (int i = 0; i < size; i++) {
			CheckItem<Stock> item = goodsStocks.get(i);
			Stock stock = item.data;
			// A null data stops the whole method, so later entries get no view and the single-size
			// auto-click below is skipped as well.
			if(stock == null){
				return;
			}
			View skuItem = inflate(mContext, R.layout.product_details_sku_item, null);
			skuItemState(skuItem, item);
			// The tag is the item's list index, which onClick and reflashView parse back to find
			// its CheckItem.
			skuItem.setTag(i);
			// A preselected item becomes the current view and mCheckIndex. If several are marked
			// selected, the last one wins.
			if (item.isSelected) {
				mCurrentView = skuItem;
				skuItem.setSelected(true);
				mCheckIndex=i;
			} 
			mFlowLayout.addView(skuItem);
			mChildViews.add(skuItem);
		}

		// Auto-select the only size when it is in stock
		if(size==1){
			// performClick reaches onClick only if skuItemState attached the listener, which it
			// does only when canCheck is true. Example: one size with stock 3 is clicked, and
			// since 3 <= 5 the low-stock hint appears.
			if(goodsStocks.get(0).data.stock>0){
				mFlowLayout.getChildAt(0).performClick();
			}
		}
	}
	
	/**
	 * The tip shows only when showTips is set and tipsText is non-empty. The click listener is
	 * attached only when canCheck is true, and setEnabled(false) keeps a disabled item from taking
	 * touch clicks.
	 */
	private void skuItemState(View skuItem,CheckItem<Stock> stock){
		TextView skuButton = (TextView) skuItem.findViewById(R.id.sku_btn);
		TextView skuPop = (TextView) skuItem.findViewById(R.id.sku_pop);
		skuButton.setText(stock.data.name);
		skuItem.setEnabled(stock.canCheck);
		skuItem.setSelected(stock.isSelected);
		skuPop.setText(stock.tipsText);
		if (stock.showTips) {
			if (!StringUtils.isEmpty(stock.tipsText)) {
				skuPop.setVisibility(VISIBLE);
			} else {
				skuPop.setVisibility(INVISIBLE);
			}
		} else {
			skuPop.setVisibility(INVISIBLE);
		}
		if (stock.canCheck) {
			skuItem.setOnClickListener(this);
		}
	}
	
	/**
	 * The items in the new list are changed in place. The selected flag comes from comparing
	 * mCheckIndex with the child position. Items with stock above 0 become checkable, and
	 * out-of-stock items lose their tip text. Each tag is used as an index into the new list, so
	 * that list needs at least as many entries as there are child views.
	 */
	public void reflashView(ArrayList<CheckItem<Stock>> sizes){
		mStockList = sizes;
		if (mStockList != null && mStockList.size() > 0&&mChildViews!=null&&mChildViews.size()>0) {
			for (int i = 0; i < mChildViews.size(); i++) {
				CheckItem<Stock> item = mStockList.get(Integer.parseInt(mChildViews.get(i).getTag().toString()));
				if(mCheckIndex==i){
					item.isSelected=true;
				}
				else{
					item.isSelected=false;
				}
				if(item.data.stock>0){
					item.canCheck= true;
				}
				else{
					item.canCheck= false;
					item.tipsText= "";
					item.showTips= false;
				}
				skuItemState(mChildViews.get(i), item);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag gives the clicked item's position in mStockList.
		int tag=Integer.parseInt(v.getTag().toString());
		// Only the previous item's data flag is cleared here; its view is reset further down.
		if(mCheckIndex>=0){
			CheckItem<Stock> lastStock = mStockList.get(mCheckIndex);
			lastStock.showTips = false;
		}
		mCheckIndex =tag;
		CheckItem<Stock> stock = mStockList.get(tag);
		stock.showTips = true;
		if (mProductDetailsSKUListener != null) {
			mProductDetailsSKUListener.onSkuSelected(stock);
		}
		// Tapping the already-current view skips this, so its hint is left as it is.
		if (!v.equals(mCurrentView) && mCurrentView != null) {
			int tmpTag = Integer.parseInt(mCurrentView.getTag().toString());
			CheckItem<Stock> item = mStockList.get(tmpTag);
			mCurrentView.setSelected(false);
			mCurrentView.findViewById(R.id.sku_pop).setVisibility(View.INVISIBLE);
		}
		
		v.setSelected(true);
		TextView pop = (TextView) v.findViewById(R.id.sku_pop);
		int stockNum = stock.data.stock;
		// A hint already showing the item's own tip text is kept. Otherwise a stock of 5 or less
		// shows the formatted low-stock hint. Example: stock 2 puts "2" into the
		// product_details_sku_hint string.
		if (pop.getVisibility() == View.INVISIBLE && stockNum <= 5) {
			pop.setVisibility(View.VISIBLE);
			pop.setText(String.format(mContext.getString(R.string.product_details_sku_hint), stockNum + ""));
		}
		mCurrentView = v;
	}
	
	public void setProductDetailsSKUListener(IProductDetailsSKUListener listener){
		mProductDetailsSKUListener = listener;
	}
	
	/**
	 * Callback fired from onClick with the tapped CheckItem, after its showTips has been set.
	 */
	public interface IProductDetailsSKUListener{
		public void onSkuSelected(CheckItem<Stock> stock);
	}

	/**
	 * Selects the view whose sizeId matches and keeps it as the chosen size for the next
	 * reflashView. mStockList and mChildViews are walked by the same index.
	 */
	public void selectItem(int sizeId) {
		// The loop stops at the shorter of the two lists. Every view is deselected first, and if
		// several sizeIds match, the last match wins. With no match all views end up deselected
		// while mCheckIndex and mCurrentView keep their old values. The listener is not called and
		// showTips is not touched.
		for (int i = 0; i < mChildViews.size() && i < mStockList.size(); i++) {
			mChildViews.get(i).setSelected(false);
			if (mStockList.get(i).data.sizeId == sizeId) {
				mChildViews.get(i).setSelected(true);
				mCheckIndex = i;
				mCurrentView = mChildViews.get(i);
			}
		}
	}
	
}
