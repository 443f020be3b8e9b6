/*
 * Backs a list of product-detail rows, where each row is a ProductDetailsViewInfo holding a type
 * and a payload. updateProductInfoData and updateRecommendListData pull the current data from the
 * controller that ProductDetailsCreator supplies. They hand that data and the row list to
 * ProductDetailsAdapterDataTransfer, which fills in the rows, and then refresh the list. getView
 * chooses a builder for each row by its type. Listeners stored beforehand are passed to the info
 * view on each bind, so they should be set before data arrives.
 */
package com.velrara.sdk.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrara.sdk.product.ProductDetailsCreator;
import com.velrara.sdk.product.R;
import com.velrara.sdk.product.control.ProductDetailsController;
import com.velrara.sdk.product.interfaces.IProductDetailsInfoListener;
import com.velrara.sdk.product.interfaces.IProductOffSellListener;
import com.velrara.sdk.product.model.entity.ProductDetailsInfo;
import com.velrara.sdk.product.model.entity.ProductDetailsViewInfo;
import com.velrara.sdk.product.model.entity.ProductRecommendInfo;
import com.velrara.sdk.product.ui.view.ProductDetailsInfoView;
import com.velrara.sdk.product.ui.view.ProductRecommendItemView;
import com.velrara.sdk.product.utils.ProductDetailsAdapterDataTransfer;

import java.util.ArrayList;

public class ProductDetailsAdapter extends BaseAdapter {
    /**
     * Null until setProductDetailsInfoListener runs. It is handed to the info view on each bind.
     */
    private IProductDetailsInfoListener mProductDetailsInfoListener;
    private IProductOffSellListener mOffSellListener;
    /**
     * Writes rows into mDataSource from controller data. The adapter never adds rows itself.
     */
    private ProductDetailsAdapterDataTransfer mDataTransfer;


    private LayoutInflater inflater;
    private Context mContext;

    /**
     * The mType of each entry picks the view builder, and its mData is what getItem returns.
     */
    private ArrayList<ProductDetailsViewInfo> mDataSource;

    public static final int TYPE_INFO = 0;
    public static final int TYPE_RECOMMEND_TITLE = 1;
    public static final int TYPE_RECOMMEND_LIST = 2;
    public static final int TYPE_HAND_PICK_LIST = 3;
    public static final int TYPE_MAX_COUNT = 3;

    /**
     * The row list starts empty, so getCount is 0 until one of the update methods runs.
     */
    public ProductDetailsAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mDataTransfer = new ProductDetailsAdapterDataTransfer();
        mDataSource = new ArrayList<ProductDetailsViewInfo>();
    }

    /**
     * Looked up on each call rather than kept in a field.
     */
    public ProductDetailsController getController() {
        return ProductDetailsCreator.getProductDetailsController();
    }

    @Override
    public int getCount() {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list or a position past the end, instead of throwing.
        if (mDataSource != null && mDataSource.size() > 0 && position < mDataSource.size()) {
            return mDataSource.get(position).mData;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Does no bounds check, so the position must be a valid index into mDataSource.
        return mDataSource.get(position).mType;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reads the controller's current info, lets the data transfer place it in the row list, then
     * redraws the list.
     */
    public void updateProductInfoData() {
        ProductDetailsInfo data = getController().getProductDetailsInfo();
        mDataTransfer.setProductInfoItemView(mDataSource, data);
        notifyDataSetChanged();
    }

    /**
     * Same flow as updateProductInfoData, but for the recommendation list.
     */
    public void updateRecommendListData() {
        ArrayList<ProductRecommendInfo> datas = getController().getProductRecommendList();
        mDataTransfer.setRecommendInfoItemView(mDataSource, datas);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = null;
        // Only three types build a view. TYPE_HAND_PICK_LIST and any other value leave result as
        // null.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_INFO:
                result = initProductInfo(position, convertView, parent);
                break;
            case TYPE_RECOMMEND_TITLE:
                result = initRecommendTitleView(position, convertView, parent);
                break;
            case TYPE_RECOMMEND_LIST:
                result = initRecommendListView(position, convertView, parent);
                break;
            case TYPE_HAND_PICK_LIST:
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Builds the info view once and keeps it in a holder stored as the view tag, so a recycled
     * view finds it without a lookup.
     */
    private View initProductInfo(int position, View convertView, ViewGroup parent) {
        ProductInfoViewHolder holder = null;
        if (null == convertView) {
            ProductDetailsInfoView infoView = new ProductDetailsInfoView(mContext);
            convertView = infoView;

            holder = new ProductInfoViewHolder();
            holder.mInfoView = infoView;
            convertView.setTag(holder);
        } else {
            holder = (ProductInfoViewHolder) convertView.getTag();
        }

        // Listeners are reapplied before setData on every bind, so a recycled view always carries
        // the current ones. A payload that is not a ProductDetailsInfo leaves the view as it was.
        Object data = getItem(position);
        if (data != null && data instanceof ProductDetailsInfo) {
            holder.mInfoView.setProductOffSellListener(mOffSellListener);
            holder.mInfoView.setProductDetailsInfoListener(mProductDetailsInfoListener);
            holder.mInfoView.setData((ProductDetailsInfo) data);
        }

        return convertView;
    }


    /**
     * Inflates the title layout with no parent. Nothing from the row payload is bound to it.
     */
    private View initRecommendTitleView(int position, View convertView, ViewGroup parent) {
        RecommendTitleViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.product_recommend_title, null);
            holder = new RecommendTitleViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (RecommendTitleViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Builds a ProductRecommendItemView once per new row and keeps it in a holder in the view tag
     * for reuse.
     */
    private View initRecommendListView(int position, View convertView, ViewGroup parent) {
        RecommendListViewHolder holder = null;
        if (null == convertView) {
            ProductRecommendItemView recommendItemView = new ProductRecommendItemView(mContext);
            convertView = recommendItemView;

            holder = new RecommendListViewHolder();
            holder.mProductItemView = recommendItemView;
            convertView.setTag(holder);
        } else {
            holder = (RecommendListViewHolder) convertView.getTag();
        }

        Object data = getItem(position);
        if (data != null && data instanceof ProductRecommendInfo) {
            ProductRecommendInfo rmd = (ProductRecommendInfo) data;
        }

        return convertView;
    }

    /**
     * Stored now and passed to the info view at its next bind.
     */
    public void setProductDetailsInfoListener(IProductDetailsInfoListener listener) {
        mProductDetailsInfoListener = listener;
    }

    /**
     * Stored now and passed to the info view at its next bind.
     */
    public void setProductOffSellListener(IProductOffSellListener offSellListener) {
        mOffSellListener = offSellListener;
    }

    /**
     * Each holder class is kept as its row view's tag, so getView can reuse the child views of a
     * recycled row.
     */
    class ProductInfoViewHolder {
        ProductDetailsInfoView mInfoView;
    }

    class RecommendTitleViewHolder {
        TextView mTilte;
    }

    class RecommendListViewHolder {
        ProductRecommendItemView mProductItemView;
    }
}
