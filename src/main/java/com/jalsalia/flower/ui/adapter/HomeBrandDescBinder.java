/*
 * Binds one row that shows a brand's explanation text and a sale countdown, and shows the text
 * block only while the owning HomeBrandAdapter reports isCollected(). newViewHolder and
 * bindViewHolder copy the holder's views into public fields. onBrandCollected and the timer
 * callbacks receive no holder, so they update the row through those fields. render() switches
 * between a spacer view and the description block, and onBrandCollected re-renders and slides the
 * block in.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.jalsalia.flower.R;
import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.jalsalia.flower.utils.SaleTimerManager;
import com.jalsalia.flower.utils.TimeUtils;
import com.jalsalia.flower.utils.UtilTool;

import java.io.File;

/**
 * Acts both as the row binder and as a SaleTimerManager observer, so countdown ticks reach the
 * same tvTimer that binding last stored.
 */
public class HomeBrandDescBinder extends DataBinder<HomeBrandDescBinder.ViewHolder> implements SaleTimerManager.ITimerObserver {
	private Context context;
	public LinearLayout llBrandDesc;
	public TextView tvTimer;
	public TextView tvBrandDesc;
	public View vSpace;
	public View vDivider;
	private Brand brand;
	private long mClickExitTime = 0;

	public HomeBrandDescBinder(DataBindAdapter dataBindAdapter, Context context, Brand brand) {
		super(dataBindAdapter);
		this.context = context;
		this.brand = brand;
	}

	@Override
	public HomeBrandDescBinder.ViewHolder newViewHolder(ViewGroup parent) {
		View header = LayoutInflater.from(context).inflate(R.layout.item_home_brand_desc, parent, false);
		HomeBrandDescBinder.ViewHolder viewHolder = new HomeBrandDescBinder.ViewHolder(header);
		// These fields let callbacks with no holder argument reach the views; a later
		// newViewHolder or bind overwrites them.
		llBrandDesc = viewHolder.llBrandDesc;
		tvTimer = viewHolder.tvTimer;
		tvBrandDesc = viewHolder.tvBrandDesc;
		vSpace = viewHolder.vSpace;
		vDivider = viewHolder.vDivider;
		return viewHolder;
	}

	@Override
	public void bindViewHolder(HomeBrandDescBinder.ViewHolder holder, int position) {
		// Re-pointing the fields on every bind keeps them on the holder shown most recently, which
		// may be a recycled one.
		llBrandDesc = holder.llBrandDesc;
		tvTimer = holder.tvTimer;
		tvBrandDesc = holder.tvBrandDesc;
		vSpace = holder.vSpace;
		vDivider = holder.vDivider;
		render();
	}

	private void render() {
		// The cast assumes this binder is always created with a HomeBrandAdapter; any other
		// adapter type throws ClassCastException here.
		HomeBrandAdapter adapter = (HomeBrandAdapter)mDataBindAdapter;
		// When collected, the spacer is removed and the description block shown; otherwise only
		// the spacer is visible.
		if (adapter.isCollected()) {
			vSpace.setVisibility(View.GONE);
			llBrandDesc.setVisibility(View.VISIBLE);

			// A null or empty explanation hides the text and its divider together, so no divider
			// stands alone.
			if (!TextUtils.isEmpty(brand.brandExplanation)) {
				// 把转义的换行符替换成真正的换行
				brand.brandExplanation = brand.brandExplanation.replace("\\\\n", "\n");
				// The two-backslash form must be replaced first: the characters a\\nb become a,
				// newline, b, while running the single form first would leave a, backslash,
				// newline, b. Because the result is written back into brand, later renders find
				// nothing left to replace.
				brand.brandExplanation = brand.brandExplanation.replace("\\n", "\n");
				tvBrandDesc.setText(brand.brandExplanation);
				tvBrandDesc.setVisibility(View.VISIBLE);
				vDivider.setVisibility(View.VISIBLE);
			} else {
				tvBrandDesc.setVisibility(View.GONE);
				vDivider.setVisibility(View.GONE);
			}
		}
		else {
			vSpace.setVisibility(View.VISIBLE);
			llBrandDesc.setVisibility(View.GONE);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		// 定义介绍说明
		public LinearLayout llBrandDesc;
		// 定义倒计时
		public TextView tvTimer;
		// 定义品牌介绍
		public TextView tvBrandDesc;
		public View vSpace;
		public View vDivider;

		public ViewHolder(View itemView) {
			super(itemView);
			llBrandDesc = (LinearLayout) itemView.findViewById(R.id.llBrandDesc);
			tvTimer = (TextView) itemView.findViewById(R.id.tvTimer);
			tvBrandDesc = (TextView) itemView.findViewById(R.id.tvBrandDesc);
			vSpace = itemView.findViewById(R.id.vSpace);
			vDivider = itemView.findViewById(R.id.vDivider);
		}
	}


	/**
	 * Returns the default image path for an empty url or one with no dot after index 0. Otherwise
	 * it takes the extension including the dot (".png" from ".../a.png") and asks AQuery for a
	 * shared file named share_tmp plus that extension. It returns that file's path only if the
	 * file exists.
	 */
	private String getShareImg(Context context, String url){
		if (TextUtils.isEmpty(url)) return UtilTool.getDefaultImgPath(context);

		int dot_index = url.lastIndexOf(".");
		if (dot_index > 0){
			String type_name = url.substring(dot_index);//包括.,如（.png）
			AQuery aq = new AQuery(context);
			File f = aq.makeSharedFile(url,"share_tmp" + type_name);

			if ((f != null) && (f.exists()))
				return f.getPath();
		}

		return UtilTool.getDefaultImgPath(context);
	}

	@Override
	public int getItemCount() {
		// There is always one row; render() decides whether it shows content or just the spacer.
		return 1;
	}

	public void onBrandCollected() {
		// A null field means no holder has been created yet, so there is nothing to animate; the
		// next bind renders the current state.
		if (llBrandDesc != null) {
			render();
			AnimationSet animationSet = new AnimationSet(true);
			Animation alphaAnimation = new AlphaAnimation(0, 1f);
			alphaAnimation.setDuration(500);
			animationSet.addAnimation(alphaAnimation);

			// Moves the block vertically from one of its own heights above its place down to its
			// place, while the alpha fades in. Both animations run 500 ms and share the set's
			// interpolator.
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
			translateAnimation.setDuration(500);
			animationSet.addAnimation(translateAnimation);
			llBrandDesc.setAnimation(animationSet);
		}
	}

	
	@Override
	public void onBegin(int period) {
	}

	@Override
	public void onTick(long millisUntilFinished, int period, String period_status) {
		// Ticks that arrive before any holder exists are dropped.
		if (tvTimer != null) {
			// The remaining milliseconds are formatted by TimeUtils with a fixed pattern, and a
			// fixed suffix is appended.
			String text = TimeUtils.formatTimeInterval(millisUntilFinished, "H\u5c0f\u65f6m\u5206s\u79d2") + "\u540e\u7ed3\u675f";
			tvTimer.setText(text);
		}
	}

	@Override
	public void onFinish() {
	}
}
