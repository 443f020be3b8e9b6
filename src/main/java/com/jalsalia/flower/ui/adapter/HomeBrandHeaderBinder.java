/*
 * Binds one header row for a brand page: a cover image, a page-number image, and either a logo or
 * a name block. The constructor picks brandType from the first label's id. Only type 1 shows the
 * logo, and in that mode onPageSelected and onPageUnSelected drive a timed switch from logo to
 * name. bindViewHolder stores the logo, name block and spacer in public fields so these page
 * callbacks can reach them; until a bind happens, the callbacks do nothing.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.flower.R;
import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.product.utils.ProductUtils;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.flower.utils.Logger;
import com.jalsalia.flower.utils.cache.ImageLoader;

public class HomeBrandHeaderBinder extends DataBinder<HomeBrandHeaderBinder.ViewHolder>{
	/**
	 * This Handler is tied to the looper of the thread that builds the binder, and
	 * logo2nameRunnable is posted there.
	 */
	private Handler handler = new Handler();
	private Context context;
	private Brand brand;
	private int page;
	public ImageView ivBrandLogo;
	public LinearLayout llBrandName;
	public View vSpace;

	public HomeBrandHeaderBinder(DataBindAdapter dataBindAdapter, Context context, Brand brand, int page) {
		super(dataBindAdapter);
		this.context = context;
		this.brand = brand;
		this.page = page;
		// A null or empty label list, or an id matching none of the three, keeps the default
		// brandType of 1.
		if(this.brand.labelList!=null && this.brand.labelList.size()>0){
			if (this.brand.labelList.get(0).labelId == 75) {
				brandType = 1;//logo模式
			} else if (this.brand.labelList.get(0).labelId == 77) {
				brandType = 2;//名称模式
			} else if (this.brand.labelList.get(0).labelId == 76) {
				brandType = 3;// 再回首模式
			}
		}

	}

	@Override
	public HomeBrandHeaderBinder.ViewHolder newViewHolder(ViewGroup parent) {
		View header = LayoutInflater.from(context).inflate(R.layout.item_home_brand_header, parent, false);
		HomeBrandHeaderBinder.ViewHolder viewHolder = new HomeBrandHeaderBinder.ViewHolder(header);
		return viewHolder;
	}

	@Override
	public void bindViewHolder(HomeBrandHeaderBinder.ViewHolder holder, int position) {
		ivBrandLogo = holder.ivBrandLogo;
		llBrandName = holder.llBrandName;
		vSpace = holder.vSpace;
		ImageLoader.getInstance().DisplayImage(ProductUtils.getImageUrl(brand.backgroundImage, 1), R.drawable.ic_default_brand, holder.ivCover);
		// page is zero-based: page 0 looks up the drawable brand_page_1. getIdentifier returns 0
		// when no drawable has that name.
		String logoImageUrl = "brand_page_" + (page + 1);
		int resId = context.getResources().getIdentifier(logoImageUrl, "drawable", context.getPackageName());
		holder.ivPage.setImageResource(resId);
		// In logo mode both views stay visible and stacked, and only their alpha decides which one
		// is seen.
		if (brandType == 1) {
			ImageLoader.getInstance().DisplayImage(brand.logoImage, R.drawable.ic_default_brand_logo, holder.ivBrandLogo);
			holder.tvBrandName.setText(brand.brandName);
			holder.tvBrandName2.setText(brand.agio);
			ivBrandLogo.setVisibility(View.VISIBLE);
			llBrandName.setVisibility(View.VISIBLE);
			// Alpha follows showLogo, so a rebind after the switch shows the name instead of
			// restarting with the logo.
			if (showLogo) {
				ivBrandLogo.setAlpha(1f);
				llBrandName.setAlpha(0f);
			} else {
				ivBrandLogo.setAlpha(0f);
				llBrandName.setAlpha(1f);
			}
		} else {
			// In the other modes the logo is removed and only the brand name line is shown; the
			// second name line is hidden.
			ivBrandLogo.setVisibility(View.GONE);
			llBrandName.setVisibility(View.VISIBLE);
			holder.tvBrandName.setText(brand.brandName);
			holder.tvBrandName2.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return 1;
	}

	// 定义是否显示LOGO
	public boolean showLogo = true;
	// 定义品牌模式 1:logo模式  2:名称模式 3:再回首模式
	private int brandType = 1;
	/**
	 * Runs 1000 ms after onPageSelected. It hides the logo at once and fades the name in over 800
	 * ms. Clearing showLogo makes later binds show the name directly.
	 */
	private Runnable logo2nameRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.d(getClass().getName(), "page" + page + ": logo2nameRunnable");
			showLogo = false;
			ivBrandLogo.setAlpha(0f);
			llBrandName.animate().setDuration(800).alpha(1f).start();
		}
	};

	public void onPageUnSelected() {
		if (ivBrandLogo != null && llBrandName != null && brandType == 1) {
			Logger.d(getClass().getName(), "page" + page + ": onPageUnSelected");
			resetBrandLogoNameState();
		}
	}

	/**
	 * Removing the pending runnable and cancelling the running fade must come before the alpha
	 * reset, or either could override it afterwards.
	 */
	private void resetBrandLogoNameState() {
		showLogo = true;
		handler.removeCallbacks(logo2nameRunnable);
		llBrandName.animate().cancel();
		ivBrandLogo.setAlpha(1f);
		llBrandName.setAlpha(0f);
	}

	public void onPageSelected() {
		if (ivBrandLogo != null && llBrandName != null && brandType == 1) {
			Logger.d(getClass().getName(), "page" + page + ": onPageSelected");
			resetBrandLogoNameState();
			// Because the reset removes any earlier post, selecting a page repeatedly restarts the
			// one-second wait instead of queuing several switches.
			handler.postDelayed(logo2nameRunnable, 1000);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView ivCover;
		public ImageView ivPage;
		public ImageView ivBrandLogo;
		public TextView tvBrandName;
		public TextView tvBrandName2;
		public LinearLayout llBrandName;
		public RelativeLayout rlBrand;
		public View vSpace;

		public ViewHolder(View itemView) {
			super(itemView);
			ivCover = (ImageView) itemView.findViewById(R.id.ivCover);
			ivPage = (ImageView) itemView.findViewById(R.id.ivPage);
			ivBrandLogo = (ImageView) itemView.findViewById(R.id.ivBrandLogo);
			llBrandName = (LinearLayout) itemView.findViewById(R.id.llBrandName);
			tvBrandName = (TextView) itemView.findViewById(R.id.tvBrandName);
			tvBrandName2 = (TextView) itemView.findViewById(R.id.tvBrandName2);
			rlBrand = (RelativeLayout) itemView.findViewById(R.id.rlBrand);
			vSpace = itemView.findViewById(R.id.vSpace);
		}
	}
}
