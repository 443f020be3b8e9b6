/*
 * Backs the list shown in place of search results. addData wraps products as typed rows. When the
 * list is empty, it first inserts an empty-page tip (type 2) at index 0 and a sort/filter bar
 * (type 1) at index 1, and products (type 0) follow them. getView chooses a layout by row type.
 * Product rows show the image, name, brand, prices, sales count and up to three tags. They also
 * have a cart icon that adds the product's first size with quantity 1.
 */
package com.jalsalia.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.CartCreator;
import com.jalsalia.search.R;
import com.jalsalia.search.model.entity.GoodsInfo;
import com.jalsalia.search.model.entity.GoodsStock;
import com.jalsalia.search.model.entity.ListCustomItem;
import com.jalsalia.search.model.entity.ProductItem;
import com.jalsalia.search.model.entity.SearchListDataTypeModel;
import com.jalsalia.search.model.entity.SearchResultSort;
import com.jalsalia.search.model.entity.Stock;
import com.jalsalia.search.model.entity.SuperScript;

import java.util.ArrayList;
import java.util.List;

/**
 * 占位empty页面的适配器<br/>
 * 约束：至少提供3种ViewType,0：搜索结果的商品单件,1：商品筛选按钮的样式,2：提供的空页面提示的样式
 * */
public class RecommendListAdapter extends BaseAdapter {
	/**定义最大的ViewType的数量*/
	private static final int MAX_VIEW_TYPE_COUNT = 3;
	/**数据源*/
	private ArrayList<SearchListDataTypeModel> mData;
	//定义一个Inflater
	private LayoutInflater mInflater;
	/**定义构造函数*/
	public RecommendListAdapter(Context context) {
		//初始化Inflater
		mInflater = LayoutInflater.from(context);
	}
	
	/**添加数据*/
	public void addData(List<ProductItem> data){
		// A null list is ignored without notifying. An empty list on an empty adapter still adds
		// the two header rows and notifies.
		if(data!=null){
			if(mData==null){
				mData = new ArrayList<SearchListDataTypeModel>();
			}
			// Headers are added only while mData is empty, so they come back after clearData, and
			// later calls append products after them. Example: addData with 3 items on a new
			// adapter gives 5 rows: tip, sort bar, then the items at positions 2 to 4.
			if(mData.isEmpty()){
				SearchListDataTypeModel<ListCustomItem> model = new SearchListDataTypeModel<ListCustomItem>();
				ListCustomItem item = new ListCustomItem();
				model.setType(2);
				model.setData(item);
				
				mData.add(0, model);
				
				SearchListDataTypeModel<SearchResultSort> model1 = new SearchListDataTypeModel<SearchResultSort>();
				SearchResultSort sort = new SearchResultSort();
				model1.setType(1);
				model1.setData(sort);
				
				mData.add(1, model1);
			}
			ArrayList<SearchListDataTypeModel> modelList = new ArrayList<SearchListDataTypeModel>();
			for (ProductItem item : data) {
				SearchListDataTypeModel<ProductItem> model = new SearchListDataTypeModel<ProductItem>();
				
				model.setData(item);
				model.setType(0);
				modelList.add(model);
			}
			mData.addAll(modelList);
			
			notifyDataSetChanged();
		}
	}
	
	/**清空数据*/
	public void clearData(){
		if(mData!=null){
			mData.clear();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		// Zero rows until the first non-null addData.
		return mData!=null?mData.size():0;
	}

	@Override
	public SearchListDataTypeModel getItem(int position) {
		return mData!=null?mData.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Types must stay within 0 to 2, because getViewTypeCount reports 3 and the list keeps
		// recycled views per type.
		return getItem(position).getType();
	}
	
	@Override
	public int getViewTypeCount() {
		return MAX_VIEW_TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// The list only passes back a recycled view of the same type, so each helper can reuse
		// convertView as it is.
		switch (type) {
		case 0:
			convertView = getSearchItemView(position, convertView);
			break;
		case 1:
			convertView = getSortView(convertView);
			break;
		case 2:
			convertView = getEmptyTip(convertView);
			break;
		}
		return convertView;
	}
	
	/**显示空页面*/
	private View getEmptyTip(View convertView){
		// The tip and sort layouts carry no per-row data, so a recycled view is returned without
		// binding anything.
		return convertView == null ? mInflater.inflate(R.layout.empty_tip, null)
				: convertView;
	}
	/**显示排定和筛选view效果*/
	public View getSortView(View convertView) {
		return convertView == null ? mInflater.inflate(R.layout.empty_page_lebel, null)
				: convertView;
	}

	private View getSearchItemView(int position, View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_item_layout, null);
		}
		
		// Only the product loop in addData sets type 0, so rows reaching here hold a ProductItem.
		SearchListDataTypeModel<ProductItem> dataModel = getItem(position);
		ProductItem item = dataModel.getData();
		ImageView productImg = ViewHolderUtil.get(convertView, R.id.img_product);
		AQuery aq = new AQuery(convertView).id(productImg);
		
		GoodsInfo info = item.getGoods();
		List<String> imgs = info.getSmallImage();
		
		// Only the first small image is requested; with a null or empty list, no image call is
		// made.
		if(imgs!=null && !imgs.isEmpty()){
			aq.image(imgs.get(0));
		}
		TextView txt = ViewHolderUtil.get(convertView, R.id.txt_product_name);
		txt.setText(info.getName());
		
		TextView txt1 = ViewHolderUtil.get(convertView, R.id.txt_brand_name);
		txt1.setText(info.getBrandName());
		
		TextView txt2 =  ViewHolderUtil.get(convertView, R.id.txt_price);
		txt2.setText(info.getJalsaliaPrice());
		
		TextView txt3 = ViewHolderUtil.get(convertView, R.id.txt_preprice);
		txt3.setText(info.getMarketPrice());
		
		//设置销量
		GoodsStock stock = item.getGoodsStock();
		TextView buyCoundTV = ViewHolderUtil.get(convertView, R.id.txt_buycount);
		buyCoundTV.setText(stock.saled);

		//设置折扣标签，商品标签
		List<SuperScript> scriptList = info.getSuperScripts();
		// All three tag views are hidden first, so a recycled row does not keep tags from the
		// product it showed before.
		for (int tag : new int[]{R.id.txt_product_tag_0, R.id.txt_product_tag_1, R.id.txt_product_tag_2}) {
			ViewHolderUtil.get(convertView, tag).setVisibility(View.GONE);
		}
		// Tags are shown only for 1 to 3 superscripts; 4 or more show none. Index i is looked up
		// by name as txt_product_tag_i. Example: two superscripts show tag_0 and tag_1 and leave
		// tag_2 hidden.
		if (null != scriptList && scriptList.size() > 0 && scriptList.size() <= 3) {
        	String packageName = convertView.getContext().getPackageName();
        	for (int i = 0; i < scriptList.size(); i++) {
				int id = convertView.getContext().getResources().getIdentifier("txt_product_tag_" +i, "id", packageName);
				if (0 != id && null != scriptList.get(i)) {
					TextView scriptView = ViewHolderUtil.get(convertView, id);
					scriptView.setText(scriptList.get(i).getTitle());
					scriptView.setVisibility(View.VISIBLE);
				}
			}
   		}
		
		View cart = convertView.findViewById(R.id.img_cart);
		// Clearing matters for recycled rows; otherwise a product without sizes would keep the
		// previous product's size id.
		cart.setTag(null);
		List<Stock> sizeList = stock.sizes;
		if(sizeList!=null && !sizeList.isEmpty()){
			// The first size's id is stored as the tag; a click adds it to the cart with quantity 1.
			// Without sizes the tag stays null and a click adds nothing.
			cart.setTag(sizeList.get(0).sizeId);
			cart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A listener set during an earlier binding can stay on a recycled view, so the
					// tag, not the listener, decides whether anything is added.
					Object obj = v.getTag();
					if (obj instanceof String) {
						String sizeId = (String) obj;
						CartCreator.getCartController().addToCart(BaseApplication.getAppContext(), sizeId, "1", new VipAPICallback() {
							@Override
							public void onSuccess(Object data) {
								super.onSuccess(data);
								ToastUtils.showToast(R.string.order_product_success_toast);
							}
							
							@Override
							public void onFailed(VipAPIStatus error) {
								super.onFailed(error);
								ToastUtils.showToast(R.string.add_product_failed_toast);
							}
						});
					}
					
				}
			});
		}
		
		return convertView;
	}

}
