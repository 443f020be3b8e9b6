/*
 * Shows a flat list of brand goods as two-column rows, each list row binding two consecutive items
 * through one ViewHolder. getCount halves the item count rounding up, and getView maps row p to
 * items 2p and 2p+1, passing null when the second is missing. ViewHolder.render fills name, image,
 * prices, sold-out and collected badges for both halves, and hides the right half when there is no
 * second item. Each half keeps its goods in the view tag so its click handler opens that product's
 * details. setContext and setGoodsList must be called before the list is displayed, since getView
 * relies on both.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsalia.flower.R;
import com.jalsalia.flower.model.entity.BrandGoods;
import com.jalsalia.flower.product.ProductDetails;
import com.jalsalia.flower.product.utils.ProductUtils;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.SaleTimerManager;

import java.util.List;

public class BrandGoodsAdapter extends BaseAdapter {
	/**
	 * Needed by LayoutInflater and Glide in getView and render.
	 */
	private Context context;
	private List<BrandGoods> goodsList;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setGoodsList(List<BrandGoods> goodsList) {
		this.goodsList = goodsList;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (goodsList != null) {
			size = goodsList.size();
		}
		// Rows hold two items, so this rounds up; for example 5 goods give 2 + 1 = 3 rows, and 0
		// or a null list give 0.
		return size / 2 + (size % 2 == 0 ? 0 : 1);
	}

	@Override
	public Object getItem(int position) {
		// Row data is read straight from goodsList by position, so no item object is exposed here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// The holder is stored under the layout id key, so a recycled view lacking that tag is
		// inflated afresh.
		if (convertView == null
				|| (viewHolder = (ViewHolder) convertView
						.getTag(R.layout.item_brand_goods)) == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_brand_goods, parent, false);
			viewHolder = new ViewHolder(R.layout.item_brand_goods, convertView);
		}

		// Row p shows items 2p and 2p+1; with 5 goods, row 2 shows item 4 and a null right half.
		viewHolder.render(goodsList.get(position * 2), (position * 2 + 1) < goodsList
				.size() ? goodsList.get(position * 2 + 1) : null);

		// The extra label shows only when the whole list has exactly one item, not merely on a row
		// with an empty right half.
		if (goodsList.size() == 1) {
			viewHolder.tvOnlyOne.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tvOnlyOne.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {

		public RelativeLayout rl_goods_item;
		public ImageView ivGoodsImage;
		public ImageView goods_stock_status_iv;
		public ImageView goods_collected_iv;
		public TextView tvName;
		public TextView tvOldPrice;
		public TextView tvPrice;

		public RelativeLayout rl_goods_item1;
		public ImageView ivGoodsImage1;
		public ImageView goods_stock_status_iv1;
		public ImageView goods_collected_iv1;
		public TextView tvName1;
		public TextView tvOldPrice1;
		public TextView tvPrice1;
		public TextView tvOnlyOne;

		public ViewHolder(int tag, View view) {
			rl_goods_item = (RelativeLayout) view.findViewById(R.id.rl_goods_item);
			ivGoodsImage = (ImageView) view.findViewById(R.id.ivGoodsImage);
			goods_stock_status_iv = (ImageView) view
					.findViewById(R.id.goods_stock_status_iv);
			goods_collected_iv = (ImageView) view
					.findViewById(R.id.goods_collected_iv);
			tvName = (TextView) view.findViewById(R.id.tvName);
			tvOldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
			tvPrice = (TextView) view.findViewById(R.id.tvPrice);

			rl_goods_item1 = (RelativeLayout) view.findViewById(R.id.rl_goods_item1);
			ivGoodsImage1 = (ImageView) view.findViewById(R.id.ivGoodsImage1);
			goods_stock_status_iv1 = (ImageView) view
					.findViewById(R.id.goods_stock_status_iv1);
			goods_collected_iv1 = (ImageView) view
					.findViewById(R.id.goods_collected_iv1);
			tvName1 = (TextView) view.findViewById(R.id.tvName1);
			tvOldPrice1 = (TextView) view.findViewById(R.id.tvOldPrice1);
			tvPrice1 = (TextView) view.findViewById(R.id.tvPrice1);
			tvOnlyOne = (TextView) view.findViewById(R.id.tvOnlyOne);
			// Registers this holder under the key getView looks up, so recycled rows reuse it.
			view.setTag(tag, this);
		}

		public void render(BrandGoods goods, BrandGoods goods1) {
			if (goods != null) {
				String name = goods.name;
				tvName.setText(name);
				String imagePath = goods.previewImage;
				if (!TextUtils.isEmpty(imagePath)) {
					ProductUtils.getImageUrl(imagePath, 1);
					Glide.with(context).load(ProductUtils.getImageUrl(imagePath,0)).placeholder(R.drawable.ic_default_goods).into(ivGoodsImage);
				} else {
					ivGoodsImage.setImageResource(R.drawable.ic_default_goods);
				}
				// The sold-out badge needs both an active sale period and a sold-out item;
				// otherwise it is hidden so recycled rows do not keep a stale badge.
				if (SaleTimerManager.getInstance().isSaleTime && goods.isSaleOut()) {
					goods_stock_status_iv.setVisibility(View.VISIBLE);
				} else {
					goods_stock_status_iv.setVisibility(View.GONE);
				}
				// Collected state is looked up by type "goods" and the item's gid as a string.
				if (CollectionsHelper.instance().isCollected(
						"goods",
						String.valueOf(goods.gid))) {
					goods_collected_iv.setVisibility(View.VISIBLE);
				} else {
					goods_collected_iv.setVisibility(View.GONE);
				}
				tvPrice.setText("￥" + goods.jalsaliaPrice);

				// The strike spans the whole string, yen sign included, to mark the market price
				// as the old price.
				SpannableString ss = new SpannableString("￥" + goods.marketPrice);
				ss.setSpan(new StrikethroughSpan(), 0, ss.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				tvOldPrice.setText(ss);

				// The listener reads goods from the view tag, so it always opens the item bound
				// last, even on a recycled row.
				rl_goods_item.setTag(goods);
				rl_goods_item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BrandGoods goodsInfo = (BrandGoods) v.getTag();
						ProductDetails.enterProductDetails(context, String.valueOf(goodsInfo.gid));
					}
				});

				if (goods1 != null) {
					// 有第二个商品 ,必须把所有控暗恢复设置
					String name1 = goods1.name;
					tvName1.setText(name1);
					String imagePath1 = goods1.previewImage;
					if (!TextUtils.isEmpty(imagePath1)) {
						ProductUtils.getImageUrl(imagePath1, 1);
						Glide.with(context).load(ProductUtils.getImageUrl(imagePath1,0)).placeholder(R.drawable.ic_default_goods).into(ivGoodsImage1);
					} else {
						ivGoodsImage1.setImageResource(R.drawable.ic_default_goods);
					}
					if (SaleTimerManager.getInstance().isSaleTime && goods1.isSaleOut()) {
						goods_stock_status_iv1.setVisibility(View.VISIBLE);
					} else {
						goods_stock_status_iv1.setVisibility(View.GONE);
					}
					if (CollectionsHelper.instance().isCollected(
							"goods",
							String.valueOf(goods1.gid))) {
						goods_collected_iv1.setVisibility(View.VISIBLE);
					} else {
						goods_collected_iv1.setVisibility(View.GONE);
					}
					tvPrice1.setText("￥" + goods1.jalsaliaPrice);
					
					SpannableString ss1 = new SpannableString("￥" + goods1.marketPrice);
					ss1.setSpan(new StrikethroughSpan(), 0, ss1.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					tvOldPrice1.setText(ss1);
					// These views are made visible again because a recycled row may have had them
					// hidden by the one-item branch below.
					tvName1.setVisibility(View.VISIBLE);
					ivGoodsImage1.setVisibility(View.VISIBLE);
					tvPrice1.setVisibility(View.VISIBLE);
					tvOldPrice1.setVisibility(View.VISIBLE);

					rl_goods_item1.setTag(goods1);
					rl_goods_item1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							BrandGoods goodsInfo = (BrandGoods) v.getTag();
							ProductDetails.enterProductDetails(context,String.valueOf(goodsInfo.gid));
						}
					});

				} else {
					// 暗藏第二个UI控件并且clear 监听
					tvName1.setVisibility(View.GONE);
					ivGoodsImage1.setVisibility(View.GONE);
					goods_stock_status_iv1.setVisibility(View.GONE);
					goods_collected_iv1.setVisibility(View.GONE);
					tvPrice1.setVisibility(View.GONE);
					tvOldPrice1.setVisibility(View.GONE);

					// The container keeps its old tag, but with no listener, taps on the empty
					// right half do nothing.
					rl_goods_item1.setOnClickListener(null);
				}
			}

		}
	}
}
