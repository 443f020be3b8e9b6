/*
 * Lays out a brand's goods two per row. getItemCount turns the list size into a row count, and
 * bindViewHolder hands row p the goods at indices 2p and 2p+1. ViewHolder.render fills the left
 * and right cells. Rows exist only while the owning HomeBrandAdapter reports isCollected(). Each
 * cell shows an image loaded with Glide, the name, the current price, a struck-through market
 * price and a sold-out badge tied to SaleTimerManager.isSaleTime, and a tap opens product details.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.GlobalVar;
import com.jalsalia.flower.model.entity.BrandGoods;
import com.jalsalia.flower.product.ProductDetails;
import com.jalsalia.flower.product.utils.ProductUtils;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.flower.utils.SaleTimerManager;

import java.util.List;

public class HomeBrandGoodsBinder extends DataBinder<HomeBrandGoodsBinder.ViewHolder> {
	private Context context;
	private List<BrandGoods> goodsList;
	private AQuery aq;

	public HomeBrandGoodsBinder(DataBindAdapter dataBindAdapter, Context context,List<BrandGoods> goodsList) {
		super(dataBindAdapter);
		this.context = context;
		this.goodsList = goodsList;
	}

	@Override
	public HomeBrandGoodsBinder.ViewHolder newViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_brand_page_goods, parent, false);
		HomeBrandGoodsBinder.ViewHolder holder = new HomeBrandGoodsBinder.ViewHolder(view);
		return holder;
	}

	@Override
	public void bindViewHolder(HomeBrandGoodsBinder.ViewHolder holder, int position) {
		// Example with 5 goods: row 2 gets index 4 on the left, and since 5 < 5 is false the right
		// goods is null, so the right cell is hidden.
		holder.render(context, goodsList.get(position * 2), (position * 2 + 1 < goodsList.size()) ? goodsList.get(position * 2 + 1) : null, aq);
		// The only-one notice depends on the whole list holding exactly one item, not on how full
		// this row is.
		if(goodsList.size() == 1){
			holder.tvOnlyOne.setVisibility(View.VISIBLE);
		}else{
			holder.tvOnlyOne.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		int size = 0;
		HomeBrandAdapter adapter = (HomeBrandAdapter)mDataBindAdapter;
		if (adapter.isCollected()) {
			// A null list yields zero rows rather than throwing.
			size = goodsList != null ? goodsList.size() : 0;
			if (size > 0) {
				// Rounds up: 5 goods gives 5/2 = 2 plus 1 for the remainder, so 3 rows; 4 goods
				// gives 2.
				size = size / 2 + ((size % 2) != 0 ? 1 : 0);// 每行显示两个商品
			}
		}
		return size;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		
		public RelativeLayout rl_goods_item;
		public ImageView ivGoodsImage;
		public ImageView goods_stock_status_iv;
		public TextView tvName;
		public TextView tvOldPrice;
		public TextView tvPrice;
		
		public RelativeLayout rl_goods_item1;
		public ImageView ivGoodsImage1;
		public ImageView goods_stock_status_iv1;
		public TextView tvName1;
		public TextView tvOldPrice1;
		public TextView tvPrice1;

		public TextView tvOnlyOne;

		public ViewHolder(View itemView) {
			super(itemView);
			rl_goods_item = (RelativeLayout) itemView.findViewById(R.id.rl_goods_item);
			ivGoodsImage = (ImageView) itemView.findViewById(R.id.ivGoodsImage);
			goods_stock_status_iv = (ImageView) itemView.findViewById(R.id.goods_stock_status_iv);
			tvName = (TextView) itemView.findViewById(R.id.tvName);
			tvOldPrice = (TextView) itemView.findViewById(R.id.tvOldPrice);
			tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
			
			rl_goods_item1 = (RelativeLayout) itemView.findViewById(R.id.rl_goods_item1);
			ivGoodsImage1 = (ImageView) itemView.findViewById(R.id.ivGoodsImage1);
			goods_stock_status_iv1 = (ImageView) itemView.findViewById(R.id.goods_stock_status_iv1);
			
			tvName1 = (TextView) itemView.findViewById(R.id.tvName1);
			tvOldPrice1 = (TextView) itemView.findViewById(R.id.tvOldPrice1);
			tvPrice1 = (TextView) itemView.findViewById(R.id.tvPrice1);

			tvOnlyOne = (TextView) itemView.findViewById(R.id.tvOnlyOne);
		}

		/**
		 * If goods is null nothing is touched, so a recycled holder keeps its earlier content.
		 * Every visibility below is set explicitly because holders are reused across rows.
		 */
		public void render(final Context context, BrandGoods goods, BrandGoods goods1, AQuery aq) {
			if (goods != null) {
				tvName.setText(goods.name);
				if (!TextUtils.isEmpty(goods.previewImage)) {
					ProductUtils.getImageUrl(goods.previewImage, 1);
					Glide.with(context).load(ProductUtils.getImageUrl(goods.previewImage, 0)).placeholder(R.drawable.ic_default_goods).into(ivGoodsImage);
				} else {
					ivGoodsImage.setImageResource(R.drawable.ic_default_goods);
				}
				SaleTimerManager mSaleTimerManger = SaleTimerManager.getInstance();
				// The badge shows only during sale time and for sold-out goods; in every other
				// case it is set to GONE so a recycled row does not keep it.
				if(SaleTimerManager.isSaleTime && goods.isSaleOut()){
					goods_stock_status_iv.setVisibility(View.VISIBLE);
				}else{
					goods_stock_status_iv.setVisibility(View.GONE);
				}
				// Both prices are shown exactly as stored, with the currency sign prepended.
				tvPrice.setText("￥" + goods.jalsaliaPrice);
				SpannableString ss = new SpannableString("￥" + goods.marketPrice);
				// The strikethrough covers the whole string, including the currency sign.
				ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				tvOldPrice.setText(ss);
				// The goods goes into the view's tag, and the listener reads it back at click
				// time, so a tap always opens the goods bound last.
				rl_goods_item.setTag(goods);
				rl_goods_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						BrandGoods goodsInfo = (BrandGoods) view.getTag();
						ProductDetails.enterProductDetails(context, String.valueOf(goodsInfo.gid));
					}
				});

				if (goods1 != null) {
					tvName1.setText(goods1.name);
					if (!TextUtils.isEmpty(goods1.previewImage)) {
						ProductUtils.getImageUrl(goods1.previewImage, 1);
						Glide.with(context).load(ProductUtils.getImageUrl(goods1.previewImage, 0)).placeholder(R.drawable.ic_default_goods).into(ivGoodsImage1);
					} else {
						ivGoodsImage1.setImageResource(R.drawable.ic_default_goods);
					}
					SaleTimerManager mSaleTimerManger1 = SaleTimerManager.getInstance();
					if(SaleTimerManager.isSaleTime && goods1.isSaleOut()){
						goods_stock_status_iv1.setVisibility(View.VISIBLE);
					}else{
						goods_stock_status_iv1.setVisibility(View.GONE);
					}
					tvPrice1.setText("￥" + goods1.jalsaliaPrice);
					SpannableString ss1 = new SpannableString("￥" + goods1.marketPrice);
					ss1.setSpan(new StrikethroughSpan(), 0, ss1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					tvOldPrice1.setText(ss1);
					// These views are re-shown because an earlier bind with no right goods may
					// have hidden them.
					tvName1.setVisibility(View.VISIBLE);
					ivGoodsImage1.setVisibility(View.VISIBLE);
					tvPrice1.setVisibility(View.VISIBLE);
					tvOldPrice1.setVisibility(View.VISIBLE);
					rl_goods_item1.setTag(goods1);
					rl_goods_item1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							BrandGoods goodsInfo = (BrandGoods) view.getTag();
							// When GlobalVar.IS_TEST is set, the right cell opens a fixed product
							// id instead of the tagged goods' gid.
							if (GlobalVar.IS_TEST) {
								ProductDetails.enterProductDetails(context, "54850260");
							}
							else
								ProductDetails.enterProductDetails(context, String.valueOf(goodsInfo.gid));
						}
					});
				} else {
					// Only the inner views are hidden. The rl_goods_item1 container stays in
					// place, and its listener is cleared so taps on the empty cell do nothing.
					tvName1.setVisibility(View.GONE);
					ivGoodsImage1.setVisibility(View.GONE);
					goods_stock_status_iv1.setVisibility(View.GONE);
					tvPrice1.setVisibility(View.GONE);
					tvOldPrice1.setVisibility(View.GONE);
					rl_goods_item1.setOnClickListener(null);
				}
			}
		}
	}
}
