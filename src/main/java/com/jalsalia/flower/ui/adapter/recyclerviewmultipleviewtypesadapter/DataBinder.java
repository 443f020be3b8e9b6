package com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * One section of a DataBindAdapter: it makes and binds its own view type and says how many rows
 * it has now. Positions given to it count within the section.
 */
public abstract class DataBinder<T extends RecyclerView.ViewHolder> {

    protected DataBindAdapter mDataBindAdapter;

    public DataBinder(DataBindAdapter dataBindAdapter) {
        mDataBindAdapter = dataBindAdapter;
    }

    public abstract T newViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder, int position);

    public abstract int getItemCount();
}
