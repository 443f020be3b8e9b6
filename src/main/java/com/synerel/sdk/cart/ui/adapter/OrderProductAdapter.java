/*
 * Lists an order's products: setList keeps the given list without copying and redraws, with null
 * meaning no rows. Each row shows the product's picture through AQuery, the name, the size and the
 * price filled into string resources, and the count after an x, so a count of 2 shows as x2.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.model.entity.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of an order on its detail: picture, name, size, price and count.
 */
public class OrderProductAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected AQuery mAQuery;
    protected List<Order.ProductItem> mList = new ArrayList<Order.ProductItem>();

    public OrderProductAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mAQuery = new AQuery(context);
    }

    public void setList(List<Order.ProductItem> list) {
        mList = list == null ? new ArrayList<Order.ProductItem>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Order.ProductItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when no row is offered for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sdk_order_product_item, parent, false);
        }
        Order.ProductInfo info = getItem(position).productInfo;
        // A product without info is not bound, so a recycled row keeps the previous product's
        // picture and texts.
        if (info != null) {
            // The two true flags ask AQuery to cache the picture both in memory and in files.
            mAQuery.id((ImageView) convertView.findViewById(R.id.order_product_iv)).image(info.image, true, true);
            ((TextView) convertView.findViewById(R.id.order_good_name)).setText(info.name);
            ((TextView) convertView.findViewById(R.id.order_good_size)).setText(mContext.getString(R.string.order_product_size, info.sizeName));
            ((TextView) convertView.findViewById(R.id.order_good_price)).setText(mContext.getString(R.string.cart_money, info.price));
            ((TextView) convertView.findViewById(R.id.order_good_num)).setText("x" + info.num);
        }
        return convertView;
    }
}
