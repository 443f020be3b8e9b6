package com.synerel.sdk.base.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child view once and keeps it in the row's tag, so list rows look their views up only
 * the first time.
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> holder = null;
        if (view.getTag() instanceof SparseArray) {
            holder = (SparseArray<View>) view.getTag();
        } else if (view.getTag() == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        if (holder == null) {
            return (T) view.findViewById(id);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
