package com.velrara.sdk.uilib.support.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Swaps a screen's data view for a loading, error or empty view and back. The case view takes the
 * data view's place in its parent, with the same layout params. Subclasses give their own case
 * views by overriding the show methods.
 */
public class VaryViewHelper implements View.OnClickListener {

    protected View mLoadingView;
    protected View mErrorView;
    protected View mEmptyView;

    protected ViewHelper mViewHelper;

    private View.OnClickListener mRetryListener;

    public VaryViewHelper(View dataView) {
        mViewHelper = new ViewHelper(dataView);
    }

    public void showLoadingView(String showMessage) {
        if (mLoadingView == null) {
            mLoadingView = new ProgressBar(mViewHelper.getContext());
        }
        mViewHelper.showCaseLayout(mLoadingView);
    }

    public void showErrorView(String showMessage, View.OnClickListener clickListener) {
        if (mErrorView == null) {
            mErrorView = newTextView();
            mErrorView.setOnClickListener(this);
        }
        ((TextView) mErrorView).setText(showMessage == null ? "加载失败，点击重试" : showMessage);
        mRetryListener = clickListener;
        mViewHelper.showCaseLayout(mErrorView);
    }

    public void showEmptyView(String showMessage) {
        if (mEmptyView == null) {
            mEmptyView = newTextView();
        }
        ((TextView) mEmptyView).setText(showMessage == null ? "暂无数据" : showMessage);
        mViewHelper.showCaseLayout(mEmptyView);
    }

    public void showDataView() {
        mViewHelper.restoreLayout();
    }

    /**
     * A tap on the error view retries through the listener given with it.
     */
    @Override
    public void onClick(View v) {
        if (v == mErrorView && mRetryListener != null) {
            mRetryListener.onClick(v);
        }
    }

    public void releaseVaryView() {
        mLoadingView = null;
        mErrorView = null;
        mEmptyView = null;
    }

    private TextView newTextView() {
        TextView tv = new TextView(mViewHelper.getContext());
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Puts a view in the data view's place in its parent, and the data view back.
     */
    public static class ViewHelper {

        private final View mDataView;
        private View mCurrentView;

        public ViewHelper(View dataView) {
            mDataView = dataView;
            mCurrentView = dataView;
        }

        public Context getContext() {
            return mDataView.getContext();
        }

        public View inflate(int layoutId) {
            return LayoutInflater.from(getContext()).inflate(layoutId, null, false);
        }

        public void showCaseLayout(View view) {
            ViewGroup parent = (ViewGroup) mCurrentView.getParent();
            if (parent == null || mCurrentView == view) {
                return;
            }
            int index = parent.indexOfChild(mCurrentView);
            ViewGroup.LayoutParams lp = mDataView.getLayoutParams();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            parent.removeViewAt(index);
            parent.addView(view, index, lp);
            mCurrentView = view;
        }

        public void restoreLayout() {
            showCaseLayout(mDataView);
        }
    }
}
