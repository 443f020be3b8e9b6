/*
 * Backs the search result list with product rows (type 0) and a sort bar (type 1). The bar has
 * price, sales-count and in-stock toggles, and each stores its 0/1 state in its view's tag. A
 * click flips that state, clears the other sort column's state and swaps the icon from mIconRes.
 * It then reports the column (0 price, 1 sales, 2 stock) and the new state to the sort listener.
 * Product rows put their ProductItem in the cart icon's tag, so the shared onClick can add that
 * product's first size to the cart.
 */
package com.jalsalia.search.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.jalsalia.search.R;
import com.jalsalia.search.listener.ISearchSortListener;
import com.jalsalia.search.model.entity.GoodsInfo;
import com.jalsalia.search.model.entity.ProductItem;
import com.jalsalia.search.model.entity.SearchListDataTypeModel;
import com.jalsalia.search.model.entity.SuperScript;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品Item列表Adapter
 */
public class SearchListAdapter extends BaseAdapter implements View.OnClickListener {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_FLITER_EMPTY = 1;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<SearchListDataTypeModel> mDatas;

    /**
     * Rows therefore need type 0 or 1.
     */
    private static final int TYPE_COUNT = 2;

    /**
     * Reset to the sort bar's views on every getSortView call, so a click on one column can reach
     * the other column's view.
     */
    private WeakReference<View> mPriceLabel;
    private WeakReference<View> mSaleNum;

    private ISearchSortListener mSortClickListener;

    /**
     * Icon pairs indexed by state. Keys 0 and 1 share the ascending/descending pair, and key 2
     * holds the unchecked/checked pair. Example: the sales column (key 1) in state 1 shows
     * ic_updown_desc.
     */
    private SparseArray<ArrayList<Integer>> mIconRes = new SparseArray<ArrayList<Integer>>(2);

    private int mState = STATE_NORMAL;
    
    public SearchListAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<SearchListDataTypeModel>();
        mInflater = LayoutInflater.from(context);

        ArrayList<Integer> list = new ArrayList<Integer>(2);
        list.add(R.drawable.ic_updown_asc);
        list.add(R.drawable.ic_updown_desc);

        mIconRes.put(0, list); // 价格排序
        mIconRes.put(1, list); // 销量排序

        //选择框
        ArrayList<Integer> list1 = new ArrayList<Integer>(2);
        list1.add(R.drawable.ic_checkbox_default);
        list1.add(R.drawable.ic_checkbox_select);
        mIconRes.put(2, list1);
    }

    public void setState(int state) {
        this.mState = state;
    }

    /**
     * A null or empty list clears every row instead of appending nothing; any other list is
     * appended.
     */
    public void addData(ArrayList<SearchListDataTypeModel> data) {
        if (null == data || data.isEmpty()) {
            mDatas.clear();
        } else {
            mDatas.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Replaces all rows; data must be non-null, since addAll on null throws.
     */
    public void resetData(ArrayList<SearchListDataTypeModel> data) {
        mDatas.clear();
        mDatas.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * 设置排序按钮监听器
     * 
     * @param listener
     */
    public void setSortClickListener(ISearchSortListener listener) {
        mSortClickListener = listener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public SearchListDataTypeModel getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                convertView = getSearchItemView(position, convertView);
                break;

            case 1:
                convertView = getSortView(convertView);
                break;
            default:

                break;
        }

        return convertView;
    }

    private View getSearchItemView(int position, View convertView) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_item_layout, null);
        }
        SearchListDataTypeModel<ProductItem> dataModel = getItem(position);
        ProductItem item = dataModel.getData();

        ImageView productImg = ViewHolderUtil.get(convertView, R.id.img_product);
        GoodsInfo goods = item.getGoods();

        AQuery aq = new AQuery(convertView).id(productImg);
        List<String> imgs = goods.getSmallImage();
        
        if (null != imgs && !imgs.isEmpty()) {
        	aq.image(imgs.get(0));
		}
        
        
        
        TextView txt = ViewHolderUtil.get(convertView, R.id.txt_product_name);
        txt.setText(goods.getName());

        TextView txt1 = ViewHolderUtil.get(convertView, R.id.txt_brand_name);
        txt1.setText(goods.getBrandName());

        TextView txt2 = ViewHolderUtil.get(convertView, R.id.txt_price);
        txt2.setText(goods.getJalsaliaPrice());

        TextView txt3 = ViewHolderUtil.get(convertView, R.id.txt_preprice);
        txt3.setText(goods.getMarketPrice());

        // The tag carries the ProductItem to onClick. The shared listener tells the cart button
        // apart by its view id.
        View card = convertView.findViewById(R.id.img_cart);
        card.setOnClickListener(this);
        card.setTag(item);

        List<SuperScript> scriptList = goods.getSuperScripts();
        for (int tag : new int[]{R.id.txt_product_tag_0, R.id.txt_product_tag_1, R.id.txt_product_tag_2}) {
            ViewHolderUtil.get(convertView, tag).setVisibility(View.GONE);
        }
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

        return convertView;
    }

    private View getSortView(View convertView) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_result_sort, null);
        }

        View view = ViewHolderUtil.get(convertView, R.id.club_sort_price);
        TextView txtView = (TextView) view.findViewById(R.id.text_sort_price);

        // Each bind replaces these references, so they always point at the most recently bound
        // sort bar.
        mPriceLabel = new WeakReference<View>(view);
        view.setOnClickListener(this);
        
        // A null tag means there is no state yet, so it starts at 0 with the neutral icon. A tag
        // cleared by a click on the other column is reset here when notifyDataSetChanged rebinds
        // the bar.
        if (view.getTag() == null) {
            view.setTag(0);
            txtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_updown_default, 0, 0, 0);
        }

        view = ViewHolderUtil.get(convertView, R.id.club_sort_sale_num);
        TextView txtView1 = (TextView) view.findViewById(R.id.text_sort_discount);

        mSaleNum = new WeakReference<View>(view);
        view.setOnClickListener(this);
        
        if (view.getTag() == null) {
            view.setTag(0);
            txtView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_updown_default, 0, 0, 0);
        }

        // The in-stock toggle gets only its tag initialised; its icon is left as it is on rebind.
        view = ViewHolderUtil.get(convertView, R.id.club_sort_haveproduct);
        view.setOnClickListener(this);

        if (view.getTag() == null) {
            view.setTag(0);
        }
        
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_cart) {
            // Only cart icons take this branch, and getSearchItemView sets their tag to the row's
            // ProductItem.
            ProductItem item = (ProductItem) v.getTag();
            // Products with no sizes are ignored without any message.
            if (item.getGoodsStock().sizes == null || item.getGoodsStock().sizes.isEmpty()) {
                return;
            }
            // Adds a quantity of 1 of the product's first size; the result is only reported
            // by toast.
            Cart.addToCart(mContext, item.getGoodsStock().sizes.get(0).sizeId, "1", new VipAPICallback() {
				
				@Override
				public void onSuccess(Object data) {
					ToastUtils.showLongToast(R.string.order_product_success_toast);
				}
				
				@Override
				public void onFailed(VipAPIStatus error) {
					ToastUtils.showLongToast(R.string.add_product_failed_toast);
				}
			});

        } else {
            int txtId = 0;
            int iconId = 0;
            // The tag holds the 0/1 state that getSortView initialises.
            int status = (Integer) v.getTag();

            // 每次点击切换状态
            status = status ^ 1;

            if (id == R.id.club_sort_price) {
                txtId = R.id.text_sort_price;
                iconId = 0;

                // Clearing the sales column's tag makes the next rebind reset it to 0 with the
                // neutral icon, leaving the price column as the only active sort.
                View otherTxt = mSaleNum.get();
                otherTxt.setTag(null);
                notifyDataSetChanged();

            } else if (id == R.id.club_sort_sale_num) {
                txtId = R.id.text_sort_discount;
                iconId = 1;
                View otherTxt = mPriceLabel.get();
                otherTxt.setTag(null);
                notifyDataSetChanged();

            } else if (id == R.id.club_sort_haveproduct) {
                txtId = R.id.text_products_haveproduct;
                iconId = 2;
                // The in-stock toggle leaves the states of both sort columns unchanged.
                notifyDataSetChanged();
            }

            // txtId stays 0 for any other view id, so no icon changes. Example: clicking the sales
            // column at state 0 gives status 1. mIconRes key 1, index 1 then puts ic_updown_desc
            // on text_sort_discount.
            if (txtId != 0) {
                TextView txt = (TextView) v.findViewById(txtId);

                if (txt != null) {
                    txt.setCompoundDrawablesWithIntrinsicBounds(mIconRes.get(iconId).get(status), 0, 0, 0);
                }
            }

            // The new state is written back only when a listener is set. Without one the icon
            // still changes, but the stored state does not, so the next click computes the same
            // status.
            if (mSortClickListener != null) {
                v.setTag(status);
                mSortClickListener.onSortClick(iconId, status);
            }
        }
    }
}
