/*
 * Lists collected goods, one per row, each with a cart button that reports clicks through
 * Add2CartBtnClickedListener. Each row binds from the server product list when that list has an
 * entry at the same index, and otherwise from the local collection record. getView creates the
 * shared AQuery and stores the local record's size id on the holder before render runs, because
 * both render overloads load images through that AQuery and the server overload uses the size id
 * to name the size.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.utils.NumberUtils;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.GlobalVar;
import com.jalsalia.flower.model.entity.GoodsCollectionRecord;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;
import com.jalsalia.flower.product.model.entity.ProductStock;
import com.jalsalia.flower.product.utils.ProductUtils;
import com.jalsalia.flower.utils.SaleTimerManager;

import java.util.List;

public class CollectedGoodsAdapter extends BaseAdapter {

    private Context							context;
    private List<GoodsCollectionRecord>		goodsList;
    /**
     * Matched to goodsList by index only, so both lists must keep the same order.
     */
    private List<ProductDetailsInfo>		serverGoodsList;
    /**
     * Created on the first getView and shared by all holders for image loading; it stays null
     * until then.
     */
    private AQuery							aq	= null;

    /**
     * Read when the cart button is clicked, not when the row is bound, so it may be set at any
     * time.
     */
    Add2CartBtnClickedListener				add2CartBtnClickedListener;

    public void setContext(Context context) {
	this.context = context;
    }

    public void setGoodsList(List<GoodsCollectionRecord> goodsList) {
	this.goodsList = goodsList;
    }

    public void setServerGoodsList(List<ProductDetailsInfo> serverGoodsList) {
	this.serverGoodsList = serverGoodsList;
    }

    @Override
    public int getCount() {
	return goodsList != null ? goodsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
	return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder;
	if (convertView == null
		|| (holder = (ViewHolder) convertView.getTag(R.layout.item_collected_goods)) == null) {
	    convertView = LayoutInflater.from(context).inflate(
		    R.layout.item_collected_goods, parent, false);
	    holder = new ViewHolder(R.layout.item_collected_goods, convertView);
	}
	// 图片加载需要AQuery实例
	if (aq == null) {
	    aq = new AQuery(context);
	}
	// The local record is stored on the cart button, so the listener can read it from the clicked
	// view with getTag.
	holder.ivAdd2Cart.setTag(goodsList.get(position));
	holder.ivAdd2Cart.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		if (add2CartBtnClickedListener != null) {
		    add2CartBtnClickedListener.add2CartBtnClicked(v);
		}
	    }
	});

	// The two lists are paired by index. A shorter or null server list, or a null entry, makes
	// the row fall back to the local record.
	if (serverGoodsList != null && position < serverGoodsList.size()
		&& serverGoodsList.get(position) != null) {
	    // The size id has to be stored before render, because the server overload matches it
	    // against the stock sizes.
	    holder.sizeId = goodsList.get(position).sizeId;
	    holder.render(serverGoodsList.get(position));
	} else {
	    holder.render(goodsList.get(position));
	}

	return convertView;
    }

    public void setAdd2CartBtnClickedListener(
	    Add2CartBtnClickedListener add2CartBtnClickedListener) {
	this.add2CartBtnClickedListener = add2CartBtnClickedListener;
    }

    /**
     * 通过inflate View生成holder，并findViewById处理 渲染数据
     */
    class ViewHolder {

	public View		vCartButton;
	public ImageView	ivGoodsImage;
	public ImageView	ivAdd2Cart;
	public ImageView	goods_stock_status_iv;
	public TextView		tvName;
	public TextView		tvPrice;
	public TextView		tvOldPrice;
	/**
	 * Set only on the server path. It keeps its last value when the holder is reused, but only
	 * that path reads it.
	 */
	private String		sizeId;
	public TextView		tvSize;

	public ViewHolder(final int tagKey, View view) {
	    this.vCartButton = view.findViewById(R.id.right_btns_rl);
	    this.ivGoodsImage = (ImageView) view.findViewById(R.id.ivGoodsImage);
	    this.ivAdd2Cart = (ImageView) view.findViewById(R.id.ivAdd2Cart);
	    this.goods_stock_status_iv = (ImageView) view
		    .findViewById(R.id.goods_stock_status_iv);
	    this.tvName = (TextView) view.findViewById(R.id.tvName);
	    this.tvOldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
	    this.tvPrice = (TextView) view.findViewById(R.id.tvPrice);

	    this.tvSize = (TextView) view.findViewById(R.id.tvSize);
	    view.setTag(tagKey, this);
	}

	public void render(GoodsCollectionRecord goods) {
	    // If the record, its details or its goods is null, the row is left as it was.
	    if (null != goods && null != goods.productDetailsInfo
		    && null != goods.productDetailsInfo.goods) {

		this.tvName.setText(goods.productDetailsInfo.goods.name);

		this.tvPrice.setText("\uFFE5" + goods.productDetailsInfo.goods.jalsaliaPrice);
		// In this overload the old price is plain text, with no strikethrough.
		this.tvOldPrice.setText("\uFFE5" + goods.productDetailsInfo.goods.marketPrice);
		// A local record carries no size name, so the size text is cleared.
		this.tvSize.setText("");

		if (goods.productDetailsInfo.goods != null
			&& goods.productDetailsInfo.goods.largeImage != null
			&& goods.productDetailsInfo.goods.largeImage.size() > 0) {
		    // Loads the first large image through AQuery, using the default goods drawable as the
		    // fallback.
		    aq.id(ivGoodsImage).image(ProductUtils.getImageUrl(goods.productDetailsInfo.goods.largeImage.get(0), 2),true, true, 0, R.drawable.ic_default_goods);
		} else {
		    this.ivGoodsImage.setImageResource(R.drawable.ic_default_goods);
		}

	    }
	}

	/**
	 * Beyond the local overload, this also strikes through the old price, fills the size name and
	 * sets the cart and sold-out views.
	 */
	public void render(ProductDetailsInfo goods) {
	    if (null != goods && null != goods.goods) {

		this.tvName.setText(goods.goods.name);

		this.tvPrice.setText("\uFFE5" + goods.goods.jalsaliaPrice);

		SpannableString marketPrice = new SpannableString("\uFFE5"
			+ goods.goods.marketPrice);
		StrikethroughSpan span = new StrikethroughSpan();
		marketPrice.setSpan(span, 0, marketPrice.length(),
			Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		this.tvOldPrice.setText(marketPrice);

		// Cleared first, so a row reused from another goods never keeps a stale size name.
		tvSize.setText("");
		if (null != goods.goodStock && null != goods.goodStock.sizes) {
		    for (ProductStock.Stock stock : goods.goodStock.sizes) {
			// The first stock entry with a matching size id names the size. With no match tvSize
			// stays empty.
			if (NumberUtils.getInt(sizeId) == stock.sizeId) {
			    tvSize.setText(stock.name);
			    break;
			}
		    }
		}

		if (goods.goods.largeImage != null
			&& goods.goods.largeImage.size() > 0) {
		    aq.id(ivGoodsImage).image(
			    ProductUtils.getImageUrl(goods.goods.largeImage
				    .get(0), 2), true, true, 0,
			    R.drawable.ic_default_goods);
		} else {
		    this.ivGoodsImage.setImageResource(R.drawable.ic_default_goods);
		}

		// Inside sale time, or when GlobalVar.IS_ALL_ADD is set, the cart area shows: a sold-out
		// goods shows the sold-out marker in place of the add button, and any other goods shows
		// the button. Outside both cases all three are hidden.
		if (SaleTimerManager.getInstance().isSaleTime
			|| GlobalVar.IS_ALL_ADD) {
		    this.vCartButton.setVisibility(View.VISIBLE);
		    if (goods.goods.saleOut) {
			this.goods_stock_status_iv.setVisibility(View.VISIBLE);
			ivAdd2Cart.setVisibility(View.GONE);
		    } else {
			this.goods_stock_status_iv.setVisibility(View.GONE);
			ivAdd2Cart.setVisibility(View.VISIBLE);
		    }
		} else {
		    // INVISIBLE keeps the cart area's space in the layout, so rows keep the same width in
		    // and out of sale time.
		    vCartButton.setVisibility(View.INVISIBLE);
		    ivAdd2Cart.setVisibility(View.GONE);
		    goods_stock_status_iv.setVisibility(View.GONE);
		}
	    }
	}

    }

    /**
     * Callback for the add-to-cart button; the view passed in carries the row's
     * GoodsCollectionRecord as its tag.
     */
    public interface Add2CartBtnClickedListener {

	public void add2CartBtnClicked(View v);

    }

}
