/*
 * Wraps the HotWidget found among its inflated children and forwards the search kicker and the
 * hot-word list to it; both calls need onFinishInflate to have run first, since mHotWidget stays
 * null until then.
 */
package com.jalsalia.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalsalia.search.R;
import com.jalsalia.search.listener.ISearchKicker;
import com.jalsalia.search.listener.ISearchProvider;

import java.util.List;

public class SearchHotFrame extends LinearLayout implements ISearchProvider {

    private HotWidget mHotWidget;

    public SearchHotFrame(Context context) {
        this(context, null);
    }

    public SearchHotFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(11)
    public SearchHotFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHotWidget = (HotWidget) findViewById(R.id.hot_widget);
    }

    @Override
    public void setSearchKicker(ISearchKicker listener) {
        mHotWidget.setSearchKicker(listener);
    }

    public void setData(List<String> data) {
        // Each call adds cells to the widget rather than replacing them.
        mHotWidget.setData(data);
    }
}
