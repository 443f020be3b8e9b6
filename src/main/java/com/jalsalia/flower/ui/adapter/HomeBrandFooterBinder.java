/*
 * Supplies a single footer row holding a next-brand button, present only while the owning
 * HomeBrandAdapter reports isCollected(). Clicks on flNext go to whichever listener was last
 * passed to setOnNextBrandBtnClickedListener.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsalia.flower.R;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

public class HomeBrandFooterBinder extends DataBinder<HomeBrandFooterBinder.ViewHolder> {
	private Context context;
	private View.OnClickListener onNextBrandBtnClickedListener;
	public void setOnNextBrandBtnClickedListener(View.OnClickListener onNextBrandBtnClickedListener) {
		this.onNextBrandBtnClickedListener = onNextBrandBtnClickedListener;
	}

	public HomeBrandFooterBinder(DataBindAdapter dataBindAdapter, Context context) {
		super(dataBindAdapter);
		this.context = context;
	}

	@Override
	public ViewHolder newViewHolder(ViewGroup parent) {
		View footer = LayoutInflater.from(context).inflate(R.layout.footer_brand_page_next, parent, false);
		final ViewHolder holder = new ViewHolder(footer);
		// The listener field is read at click time, so a listener set after the holder is built
		// still works; a null listener makes the click do nothing.
		holder.flNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onNextBrandBtnClickedListener != null) {
					onNextBrandBtnClickedListener.onClick(v);
				}
			}
		});
		return holder;
	}

	@Override
	public void bindViewHolder(ViewHolder holder, int position) {

	}

	@Override
	public int getItemCount() {
		// The count is 1 or 0 depending on isCollected(), which assumes mDataBindAdapter is a
		// HomeBrandAdapter.
		HomeBrandAdapter adapter = (HomeBrandAdapter)mDataBindAdapter;
		if (adapter.isCollected())
			return 1;

		return  0;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		// 定义点击进入下一个品牌的按钮
		public FrameLayout flNext;

		public ViewHolder(View itemView) {
			super(itemView);
			flNext = (FrameLayout) itemView.findViewById(R.id.flNext);
		}
	}
}
