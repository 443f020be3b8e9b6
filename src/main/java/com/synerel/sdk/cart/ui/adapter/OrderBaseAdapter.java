/*
 * Binds a list of orders to rows: a subclass names the list and the row layout, the constructor
 * reads the list once, and notifyDataSetChanged reads it again before each redraw. getView reuses
 * or inflates a row and setData fills it. setText and the null checks on views let one binding
 * serve row layouts that lack some of the views.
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
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;

import java.util.List;

/**
 * Base of the order list adapters: the rows are the orders of one of the controller's lists
 * (read again on notifyDataSetChanged). setData binds what every row shows: the number, the
 * status, the time, the sum and the goods (one with its name and size, or up to five pictures);
 * tapping a row opens the order's detail.
 */
public abstract class OrderBaseAdapter extends BaseAdapter {

    /**
     * The five picture slots of the multi-product area, in display order; their count caps how
     * many pictures a row shows.
     */
    protected static final int[] MULTI_IMAGE_IDS = {R.id.multi_img_01, R.id.multi_img_02, R.id.multi_img_03,
            R.id.multi_img_04, R.id.multi_img_05};

    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<Order> mContentData;
    protected AQuery mAQuery;

    public OrderBaseAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mAQuery = new AQuery(context);
        // Runs before a subclass's constructor body, so provideData must not depend on the
        // subclass's own fields.
        mContentData = provideData();
    }

    /** The orders of the list. */
    protected abstract List<Order> provideData();

    /** The row layout. */
    protected abstract int provideItemLayoutResId();

    @Override
    public int getCount() {
        return mContentData == null ? 0 : mContentData.size();
    }

    @Override
    public Order getItem(int position) {
        return mContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(provideItemLayoutResId(), parent, false);
        }
        setData(convertView, position);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reading the list again here lets a redraw show orders the controller has added or
        // replaced since the last read.
        mContentData = provideData();
        super.notifyDataSetChanged();
    }

    protected void setData(View convertView, int position) {
        // A missing list or a position past its end leaves the row untouched instead of failing.
        if (mContentData == null || position >= mContentData.size()) {
            return;
        }
        final Order order = mContentData.get(position);
        setText(convertView, R.id.order_sn_tv, order.orderSn);
        setText(convertView, R.id.order_status_tv, OrderStatus.getDisplayOrderStatus(order));
        if (order.amounts != null) {
            // payTotal is filled into the cart_money string; when amounts is null the sum view
            // keeps what the recycled row showed before.
            setText(convertView, R.id.order_pay_total_tv, mContext.getString(R.string.cart_money, order.amounts.payTotal));
        }
        try {
            // addTime is in seconds, so it is multiplied by 1000 to get milliseconds: 1000000000
            // becomes 1000000000000, formatted as yyyy-MM-dd HH:mm. A null or non-numeric addTime
            // throws NumberFormatException, and the time text is cleared instead.
            setText(convertView, R.id.order_time_tv, Utils.formatDate(Long.parseLong(order.addTime) * 1000, "yyyy-MM-dd HH:mm"));
        } catch (NumberFormatException e) {
            setText(convertView, R.id.order_time_tv, null);
        }
        bindProducts(convertView, order);
        // A new listener on each bind captures this row's order, so a recycled row opens the order
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCreator.getOrderFlow().showOrderDetail(mContext, order);
            }
        });
    }

    /** One product: its picture, name and size; more: up to five pictures, and "..." past five. */
    protected void bindProducts(View row, Order order) {
        View single = ViewHolderUtil.get(row, R.id.good_single_ll);
        View multi = ViewHolderUtil.get(row, R.id.good_multi_ll);
        // A layout that lacks either product area gets no product binding.
        if (single == null || multi == null) {
            return;
        }
        int count = order.productList == null ? 0 : order.productList.size();
        // All five slots are hidden first, so slots a recycled row showed for an order with more
        // products do not stay visible.
        for (int i = 0; i < MULTI_IMAGE_IDS.length; i++) {
            View image = ViewHolderUtil.get(row, MULTI_IMAGE_IDS[i]);
            if (image != null) {
                image.setVisibility(View.GONE);
            }
        }
        View ellipsis = ViewHolderUtil.get(row, R.id.good_ellipsis);
        if (ellipsis != null) {
            // Shown only past five products: six products show five pictures plus the ellipsis.
            ellipsis.setVisibility(count > MULTI_IMAGE_IDS.length ? View.VISIBLE : View.GONE);
        }
        // Exactly one product takes the single layout; zero products, like two or more, take the
        // multi layout, so an order with no products shows an empty picture strip.
        if (count == 1) {
            single.setVisibility(View.VISIBLE);
            multi.setVisibility(View.GONE);
            Order.ProductInfo info = order.productList.get(0).productInfo;
            ImageView image = ViewHolderUtil.get(row, R.id.order_product_iv);
            if (image != null && info != null) {
                mAQuery.id(image).image(info.image, true, true);
            }
            // Name and size are cleared when the product has no info, so a recycled row shows no
            // stale text.
            setText(row, R.id.order_good_name, info == null ? null : info.name);
            setText(row, R.id.order_good_size, info == null ? null : info.sizeName);
        } else {
            single.setVisibility(View.GONE);
            multi.setVisibility(View.VISIBLE);
            for (int i = 0; i < count && i < MULTI_IMAGE_IDS.length; i++) {
                ImageView image = ViewHolderUtil.get(row, MULTI_IMAGE_IDS[i]);
                Order.ProductInfo info = order.productList.get(i).productInfo;
                // A slot whose view is missing or whose product has no info stays hidden.
                if (image != null && info != null) {
                    image.setVisibility(View.VISIBLE);
                    mAQuery.id(image).image(info.image, true, true);
                }
            }
        }
    }

    /**
     * Does nothing when the row has no view with the id, or the view is not a TextView, so row
     * layouts can leave fields out.
     */
    protected static void setText(View row, int id, CharSequence text) {
        View view = ViewHolderUtil.get(row, id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
