/*
 * Shows one status row that displays either a loading spinner or a tap-to-retry failure message.
 * The row exists only while the owning adapter reports isCollected and one of the public flags is
 * set. bindViewHolder caches the row's views, so callers can change showLoading or showLoadFailed
 * and then call updateStatus to refresh the displayed row in place.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsalia.flower.R;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

public class HomeBrandLoadStatusBinder extends DataBinder<HomeBrandLoadStatusBinder.ViewHolder> {
    private Context context;

    /**
     * Callers set these flags directly and then call updateStatus; if both are true the failure
     * state wins because updateStatus applies it second.
     */
    public boolean showLoading = false;
    public boolean showLoadFailed = false;
    /**
     * These hold the views of the most recently bound row and stay null until the first
     * bindViewHolder; since getItemCount returns at most one, they refer to the only row shown.
     */
    private LinearLayout llLoadStatus;
    private ProgressBar ivStatusLoading;
    private ImageView ivStatusFailed;
    private TextView tvStatus;
    private View.OnClickListener onReloadBtnClickedListener;

    /**
     * The listener is read at click time, so it may be set or replaced after the row has been
     * bound.
     */
    public void setOnReloadBtnClickedListener(View.OnClickListener onReloadBtnClickedListener) {
        this.onReloadBtnClickedListener = onReloadBtnClickedListener;
    }

    public HomeBrandLoadStatusBinder(DataBindAdapter dataBindAdapter, Context context) {
        super(dataBindAdapter);
        this.context = context;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View footer = LayoutInflater.from(context).inflate(R.layout.item_home_brand_loadstatus, parent, false);
        HomeBrandLoadStatusBinder.ViewHolder holder = new HomeBrandLoadStatusBinder.ViewHolder(footer);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        llLoadStatus = holder.llLoadStatus;
        ivStatusLoading = holder.ivStatusLoading;
        ivStatusFailed = holder.ivStatusFailed;
        tvStatus = holder.tvStatus;
        updateStatus();
    }

    @Override
    public int getItemCount() {
        // The owning adapter must be a HomeBrandAdapter; any other adapter type fails this cast
        // with a ClassCastException.
        HomeBrandAdapter adapter = (HomeBrandAdapter) mDataBindAdapter;
        // For example, isCollected true with showLoadFailed true gives one row, while isCollected
        // false gives zero rows whatever the flags are.
        return adapter.isCollected() && (showLoading || showLoadFailed) ? 1 : 0;
    }

    public void updateStatus() {
        // Before the first bind no views are cached, so the call does nothing and the flags take
        // effect when the row is next bound.
        if (ivStatusLoading == null || ivStatusFailed == null || tvStatus == null || llLoadStatus == null) {
            return;
        }

        // With both flags false neither branch runs, so the views keep whatever state was last
        // applied.
        if (showLoading) {
            ivStatusLoading.setVisibility(View.VISIBLE);
            ivStatusFailed.setVisibility(View.GONE);
            tvStatus.setText("正在加载中...");
            // This clears any retry handler left from an earlier failure, so taps during loading
            // do nothing.
            llLoadStatus.setOnClickListener(null);
        }
        if (showLoadFailed) {
            ivStatusLoading.setVisibility(View.GONE);
            ivStatusFailed.setVisibility(View.VISIBLE);
            ivStatusFailed.setImageResource(R.drawable.ic_products_load_failed);
            tvStatus.setText("加载失败，点击重新加载");
            // The whole row, not just the icon, acts as the retry target.
            llLoadStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadBtnClickedListener != null) {
                        onReloadBtnClickedListener.onClick(v);
                    }
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llLoadStatus;
        public ProgressBar ivStatusLoading;
        public ImageView ivStatusFailed;
        public TextView tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            llLoadStatus = (LinearLayout) itemView.findViewById(R.id.llLoadStatus);
            ivStatusLoading = (ProgressBar) itemView.findViewById(R.id.ivStatusLoading);
            ivStatusFailed = (ImageView) itemView.findViewById(R.id.ivStatusFailed);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
        }
    }
}
