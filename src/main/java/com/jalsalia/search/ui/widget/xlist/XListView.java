/*
 * Scroll events reach this view because init registers it as the ListView's own listener; a
 * caller's listener is stored and forwarded to. Loading more is guarded by mPullLoading, which
 * startLoadMore sets and stopLoadMore or setPullLoadEnable clears, so the host must call
 * stopLoadMore after each page or no further page is requested. A refresh is detected on finger
 * release from the raw vertical distance since the press.
 */
package com.jalsalia.search.ui.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.search.R;

/**
 * 上拉加载更多的列表：滚动到底部（或点击底部提示）时通知监听者加载下一页，底部显示提示文字或加载进度；
 * 打开下拉刷新时，在顶部下拉松手后通知刷新。滚动方向通过ITitleAnimListener通知宿主收起或放出标题栏。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 下拉刷新、上拉加载的监听
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * This is multiplied by the display density in onTouchEvent, so at density 2.0 the finger must
	 * travel more than 120 pixels.
	 */
	private static final int PULL_REFRESH_DISTANCE_DP = 60; // 下拉多少距离松手后刷新

	private IXListViewListener mListener;
	private ITitleAnimListener mTitleListener;
	/**
	 * This holds the caller's scroll listener; the ListView's own listener slot holds this view,
	 * which passes events on from onScroll and onScrollStateChanged.
	 */
	private OnScrollListener mScrollListener;

	private View mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	/**
	 * This is true from startLoadMore until stopLoadMore or setPullLoadEnable, and it blocks any
	 * further onLoadMore call in between.
	 */
	private boolean mPullLoading;

	private int mLastFirstVisible;
	/**
	 * The value -1 means no press was recorded, so an ACTION_UP without a matching ACTION_DOWN
	 * counts as no pull.
	 */
	private float mDownY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// This calls the super method directly because this class's override only stores the
		// caller's listener.
		super.setOnScrollListener(this);
		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer row stays in the list, but its content is hidden until loading or a hint is
		// turned on.
		mFooterContent.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// 底部不是数据行，不参与item点击
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setmTitleListener(ITitleAnimListener listener) {
		mTitleListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/**
	 * 关闭时隐藏底部；打开时显示底部，滚动到底部即加载下一页。
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Any load in progress is reset, so a stopLoadMore arriving afterwards does nothing.
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 一页加载结束：收起加载进度，恢复提示文字。
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 底部显示给定的提示文字（如“查看更多”“没有更多数据”）。
	 */
	public void setFooterHintTextAndShow(String text) {
		mFooterHint.setText(text);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterProgress.setVisibility(View.GONE);
		mFooterContent.setVisibility(View.VISIBLE);
	}

	private void startLoadMore() {
		// Both the footer click and reaching the bottom come here; while a load runs, repeated
		// scroll events at the end start no second load.
		if (!mEnablePullLoad || mPullLoading || mListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		mListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// The value is positive when the finger moved down: pressed at 300 and released at
				// 450 gives 150.
				float pulled = mDownY < 0 ? 0 : ev.getRawY() - mDownY;
				mDownY = -1;
				// At the top means the first row shows and its top is not scrolled above the
				// padding; an empty list also counts as at the top.
				boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
				if (mEnablePullRefresh && mListener != null && atTop
						&& pulled > PULL_REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density) {
					mListener.onRefresh();
				}
				break;
			default:
				break;
		}
		// The event always goes on to ListView, so scrolling and item clicks still work when a
		// refresh fires.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// 向下浏览时收起标题栏，往回滚动时放出
		if (mTitleListener != null) {
			// This compares with the previous call's first visible row; an unchanged first row
			// fires neither animation.
			if (firstVisibleItem > mLastFirstVisible) {
				mTitleListener.startPushOutAnim();
			} else if (firstVisibleItem < mLastFirstVisible) {
				mTitleListener.startPullInAnim();
			}
		}
		mLastFirstVisible = firstVisibleItem;
		// 有数据行且已滚动到最后一行：加载下一页
		boolean hasData = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		// With 20 data rows plus the footer (total 21), showing from row 15 with 6 rows visible
		// reaches 21 and starts loading.
		if (hasData && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
