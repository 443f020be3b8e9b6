/*
 * Base screen that swaps one content view between data, empty, loading and error states through an
 * HXVaryViewHelper. initView wraps the view returned by provideDataView in a new helper. Every
 * show method delegates to that helper, passing null for any message or listener left out, and
 * onDestroy releases it.
 */
package com.jalsalia.flower.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.flower.utils.HXVaryViewHelper;

public abstract class HXVaryViewActivity extends BaseActivity {

    protected HXVaryViewHelper varyViewHelper;

    /**
     * Replaces the helper created in initView; onDestroy then releases whichever helper is held at
     * that time.
     */
    public void setVaryViewHelper(HXVaryViewHelper varyViewHelper) {
        this.varyViewHelper = varyViewHelper;
    }

    /**
     * A subclass that overrides initView must call this first, since every show method
     * dereferences the helper and would throw NullPointerException before it exists.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        /** 重置整个dataView*/
        varyViewHelper = new HXVaryViewHelper(provideDataView());
    }

    /**  提供dataView*/
    public abstract View provideDataView();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (varyViewHelper != null) {
            varyViewHelper.releaseVaryView();
        }
    }

    public void showDataView() {
        varyViewHelper.showDataView();
    }

    public void showEmptyView() {
        varyViewHelper.showEmptyView(null);
    }

    public void showEmptyView(String msg) {
        varyViewHelper.showEmptyView(msg);
    }

    public void showLoadingView() {
        varyViewHelper.showLoadingView(null);
    }

    public void showLoadingView(String msg) {
        varyViewHelper.showLoadingView(msg);
    }

    public void showErrorView() {
        varyViewHelper.showErrorView(null, null);
    }

    public void showErrorView(View.OnClickListener l) {
        varyViewHelper.showErrorView(null, l);
    }

    public void showErrorView(String msg) {
        varyViewHelper.showErrorView(msg, null);
    }

    public void showErrorView(String msg, View.OnClickListener l) {
        varyViewHelper.showErrorView(msg, l);
    }
}
