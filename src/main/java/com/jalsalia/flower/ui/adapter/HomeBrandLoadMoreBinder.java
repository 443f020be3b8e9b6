/*
 * Supplies a single load-more row with a progress indicator, present only while the owning
 * HomeBrandAdapter reports isCollected().
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jalsalia.flower.R;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

public class HomeBrandLoadMoreBinder extends DataBinder<HomeBrandLoadMoreBinder.ViewHolder> {
	/**
	 * show is read only during binding, so a change takes effect on the row's next bind.
	 */
	public boolean show;
	private Context context;

	public HomeBrandLoadMoreBinder(DataBindAdapter dataBindAdapter, Context context) {
		super(dataBindAdapter);
		this.context = context;
	}

	@Override
	public ViewHolder newViewHolder(ViewGroup parent) {
		View footer = LayoutInflater.from(context).inflate(R.layout.layout_load_more, parent, false);
		return new ViewHolder(footer);
	}

	@Override
	public void bindViewHolder(ViewHolder holder, int position) {
		if (show) {
			holder.ivLoading.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the indicator's space, so the row height stays the
			// same whether loading or not.
			holder.ivLoading.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The count is 1 or 0 depending on isCollected(), which assumes mDataBindAdapter is a
	 * HomeBrandAdapter.
	 */
	@Override
	public int getItemCount() {
		HomeBrandAdapter adapter = (HomeBrandAdapter)mDataBindAdapter;
		if (adapter.isCollected())
			return 1;

		return  0;
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar ivLoading;
		public ViewHolder(View itemView) {
			super(itemView);
			ivLoading = (ProgressBar) itemView.findViewById(R.id.ivLoading);
		}
	}
}
