/*
 * Callback that receives the selected item's index together with its header view.
 */
package com.jalsalia.flower.product.ui.widget.PullToNext;

import android.view.View;

public interface OnItemSelectListener {

	public abstract void onSelectItem(int index, View header);
}
