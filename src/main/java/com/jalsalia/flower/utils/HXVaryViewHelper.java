/*
 * Switches a host view between loading, error, empty and data states. The first call for each
 * state inflates that state's layout and keeps it; every call then hands the view to
 * mViewHelper.showCaseLayout, and showDataView restores the original layout. releaseVaryView drops
 * the cached views so the next call inflates them again.
 */
package com.jalsalia.flower.utils;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrara.sdk.uilib.support.helper.VaryViewHelper;
import com.jalsalia.flower.R;

/**
 * 统一封装处理缺省缺省页
 * 
 * 
 */
public class HXVaryViewHelper extends VaryViewHelper {

    /**
     * Looked up once inside the first inflated loading view and reused on later loading calls.
     */
    protected ProgressBar mLoadingProgress;

    public HXVaryViewHelper(View view) {
        super(view);
    }

    /**
     * 显示请求过程中加载的进度页面 [loading]
     * 
     * @param showMessage
     */
    @Override
    public void showLoadingView(String showMessage) {
        if (mLoadingView == null) {
            mLoadingView = mViewHelper.inflate(R.layout.layout_varycase_loadingview);
        }
        if (mLoadingProgress == null) {
            // Only found after the loading layout exists, which the check above makes sure of.
            mLoadingProgress = (ProgressBar) mLoadingView.findViewById(R.id.loading_progress_show);
        }
        // With a null message, the text already in the loading layout is kept.
        if (showMessage != null) {
            TextView tv = (TextView) mLoadingView.findViewById(R.id.loading_tips_show);
            tv.setText(showMessage);
        }
        mViewHelper.showCaseLayout(mLoadingView);
        startProgressLoading();
    }

    /**
     * 显示请求失败或者其他显示错误信息的页面 [error] [重试]
     * 
     * @param showMessage
     */
    @Override
    public void showErrorView(String showMessage, View.OnClickListener clickListener) {
        if (mErrorView == null) {
            mErrorView = mViewHelper.inflate(R.layout.layout_varycase_errorview);
        }
        // The retry listener goes on the ivError view, so only taps there retry; with a null
        // listener, any earlier listener stays.
        if (clickListener != null) {
            mErrorView.findViewById(R.id.ivError).setOnClickListener(clickListener);
        }
        mViewHelper.showCaseLayout(mErrorView);
        stopProgressLoading();
    }

    /**
     * 显示请求数据为空的页面
     * 
     * @param showMessage
     */
    @Override
    public void showEmptyView(String showMessage) {
        if (mEmptyView == null) {
            mEmptyView = mViewHelper.inflate(R.layout.layout_varycase_emptyview);
        }
        if (showMessage != null) {
            TextView tvEmpty = (TextView) mEmptyView.findViewById(R.id.empty_tips_show);
            tvEmpty.setText(showMessage);
        }
        mViewHelper.showCaseLayout(mEmptyView);
        stopProgressLoading();
    }

    /**
     * 恢复显示数据页面
     */
    @Override
    public void showDataView() {
        // Puts the host's original content back in place of whichever state view was showing.
        mViewHelper.restoreLayout();
        stopProgressLoading();
    }

    @Override
    public void onClick(View v) {
    }

    protected void stopProgressLoading() {
        if (mLoadingProgress != null) {
        }
    }

    protected void startProgressLoading() {
        if (mLoadingProgress != null) {
        }
    }

    @Override
    public void releaseVaryView() {
        try {
            // After this, the next show call inflates a fresh layout for that state.
            mErrorView = null;
            mLoadingView = null;
            mEmptyView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
