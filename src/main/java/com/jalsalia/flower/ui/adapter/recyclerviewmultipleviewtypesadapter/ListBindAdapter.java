/*
 * Walks the binder list in order on every lookup, summing each binder's current item count, so
 * positions follow count changes without any stored offsets. Positions or binders that are not
 * found throw IllegalArgumentException.
 */
package com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A DataBindAdapter whose sections follow each other in the order they were added; the view type
 * of a row is the index of its section.
 */
public class ListBindAdapter extends DataBindAdapter {

    private final List<DataBinder> mBinderList = new ArrayList<DataBinder>();

    public void addBinder(DataBinder binder) {
        mBinderList.add(binder);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (DataBinder binder : mBinderList) {
            count += binder.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int first = 0;
        for (int i = 0; i < mBinderList.size(); i++) {
            first += mBinderList.get(i).getItemCount();
            // Here first is the total count through binder i. With counts 2 and 3, position 3
            // fails 3 < 2, then passes 3 < 5 and gets view type 1.
            if (position < first) {
                return i;
            }
        }
        throw new IllegalArgumentException("no binder holds position " + position);
    }

    @Override
    public DataBinder getDataBinder(int viewType) {
        return mBinderList.get(viewType);
    }

    @Override
    public int getPosition(DataBinder binder, int binderPosition) {
        // Starts from the binder-local position and adds the counts of the binders before it, so
        // with counts 2 and 3, row 1 of the second binder is adapter position 3.
        int position = binderPosition;
        for (DataBinder b : mBinderList) {
            if (b == binder) {
                return position;
            }
            position += b.getItemCount();
        }
        throw new IllegalArgumentException("binder not added");
    }

    @Override
    public int getBinderPosition(int position) {
        int first = 0;
        for (DataBinder binder : mBinderList) {
            int count = binder.getItemCount();
            // A binder with zero rows never satisfies this test and is skipped.
            if (position < first + count) {
                return position - first;
            }
            first += count;
        }
        throw new IllegalArgumentException("no binder holds position " + position);
    }
}
