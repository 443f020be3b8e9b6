/*
 * Supplies one fixed, data-free row to the multiple-view-type adapter, inflated from the shadow
 * layout. getItemCount always returns 1, so the row is present whatever the adapter state is, and
 * bindViewHolder leaves the inflated view unchanged.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.flower.R;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.DataBinder;

public class HomeBrandShadowBinder extends DataBinder<HomeBrandShadowBinder.ViewHolder> {
    private Context context;

    public HomeBrandShadowBinder(DataBindAdapter dataBindAdapter, Context context) {
        super(dataBindAdapter);
        this.context = context;
    }

    @Override
    public ViewHolder newViewHolder(ViewGroup parent) {
        View footer = LayoutInflater.from(context).inflate(R.layout.item_home_brand_shadow, parent, false);
        HomeBrandShadowBinder.ViewHolder holder = new HomeBrandShadowBinder.ViewHolder(footer);
        return holder;
    }

    /**
     * Nothing is bound here because the layout carries no data that depends on the position.
     */
    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * This holder keeps only the item view; no child views are looked up.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
