package com.velrara.sdk.uilib.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.customui.activity.BaseActivity;
import com.velrara.sdk.uilib.support.helper.VaryViewHelper;

/**
 * A screen whose data view (provideDataView) can give way to a loading, error or empty view. The
 * helper class is chosen before onCreate with setVaryViewHelper; the helper is made on the first
 * show, once the data view exists.
 */
public abstract class VaryViewActivity extends BaseActivity {

    private Class<? extends VaryViewHelper> mHelperClass = VaryViewHelper.class;

    protected VaryViewHelper mVaryViewHelper;

    public void setVaryViewHelper(Class<? extends VaryViewHelper> helperClass) {
        mHelperClass = helperClass;
        mVaryViewHelper = null;
    }

    public abstract View provideDataView();

    /**
     * Wraps the data view in the helper; a subclass calls it once its data view is found.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        mVaryViewHelper = null;
        getVaryViewHelper();
    }

    protected VaryViewHelper getVaryViewHelper() {
        if (mVaryViewHelper == null) {
            try {
                mVaryViewHelper = mHelperClass.getConstructor(View.class).newInstance(provideDataView());
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + mHelperClass, e);
            }
        }
        return mVaryViewHelper;
    }

    public void showLoadingView() {
        getVaryViewHelper().showLoadingView(null);
    }

    public void showLoadingView(String msg) {
        getVaryViewHelper().showLoadingView(msg);
    }

    public void showErrorView() {
        getVaryViewHelper().showErrorView(null, null);
    }

    public void showErrorView(View.OnClickListener l) {
        getVaryViewHelper().showErrorView(null, l);
    }

    public void showErrorView(String msg, View.OnClickListener l) {
        getVaryViewHelper().showErrorView(msg, l);
    }

    public void showEmptyView(String msg) {
        getVaryViewHelper().showEmptyView(msg);
    }

    public void showDataView() {
        getVaryViewHelper().showDataView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVaryViewHelper != null) {
            mVaryViewHelper.releaseVaryView();
        }
    }
}
