/*
 * Shows a list of recommendations when a search finds nothing. It fetches at most two pages
 * through the search controller and appends each page to the adapter. handleEmptyResult clears the
 * list and requests page 1, and later pages come only from the list's load-more callback. mPage
 * holds the last page that loaded and changes only in the success callback, so after a failed
 * request the next load-more asks for the same page again. Tapping a product row opens its detail
 * page.
 */
package com.jalsalia.search.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.jalsalia.search.R;
import com.jalsalia.search.custom.SearchCreator;
import com.jalsalia.search.custom.SearchSupport;
import com.jalsalia.search.model.entity.GoodsInfo;
import com.jalsalia.search.model.entity.ProductItem;
import com.jalsalia.search.model.entity.SearchListDataTypeModel;
import com.jalsalia.search.model.request.SearchRecommendParam;
import com.jalsalia.search.ui.adapter.RecommendListAdapter;
import com.jalsalia.search.ui.adapter.SearchAdapterCreator;
import com.jalsalia.search.ui.widget.xlist.XListView;

import java.util.List;

public class SearchNoResultFrame extends RelativeLayout implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private RecommendListAdapter mAdapter;
    private XListView mSuggestList;
    /**
     * Last page that loaded. handleEmptyResult resets it to 0 before it requests page 1.
     */
    private int mPage = 1;
    /**
     * Page cap checked in onLoadMore. With 2, pages 1 and 2 load, and the next load-more shows the
     * no-more-data footer and toast instead.
     */
    private int MAX_PAGE = 2;

    public SearchNoResultFrame(Context context) {
        super(context);
    }

    public SearchNoResultFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public SearchNoResultFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSuggestList = (XListView) findViewById(R.id.suggest_list);
        mSuggestList.setPullRefreshEnable(false);
        mAdapter = (RecommendListAdapter) SearchAdapterCreator.getInstance().createAdapter(getContext(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_SEARCH_RECOMMEND_LIST);
        mSuggestList.setAdapter(mAdapter);
        mSuggestList.setXListViewListener(this);
        mSuggestList.setOnItemClickListener(this);
    }

    /**
     * Re-enables load-more because onLoadMore disables it after the last page. Without this, a
     * second empty search could not page past its first recommendations.
     */
    public void handleEmptyResult() {
        mAdapter.clearData();
        mPage = 0;
        mSuggestList.setPullLoadEnable(true);
        requestRecommendData(1);
    }

    @Override
    public void onRefresh() {

    }

    private void requestRecommendData(final int page) {
        SearchRecommendParam param = new SearchRecommendParam();
        // Turns the 1-based page into an offset: page 1 starts at 0, and page 2 starts at one page
        // size (param.limit).
        param.start = (page - 1) * param.limit;
        SearchCreator.getSearchController().requestRecommendList(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                mPage = page;
                // stopLoadMore runs in both callbacks, so the footer leaves its loading state
                // whether the request succeeds or fails.
                mSuggestList.stopLoadMore();
                List<ProductItem> data = (List<ProductItem>) result;
                mAdapter.addData(data);
                mSuggestList.setFooterHintTextAndShow(getResources().getString(R.string.xlistview_footer_hint_normal));
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                mSuggestList.stopLoadMore();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Trace: with mPage at 1 this requests page 2. Once that page loads, mPage is 2, so the
        // next call disables loading instead.
        if (mPage < MAX_PAGE) {
            requestRecommendData(mPage + 1);
        } else {
            mSuggestList.stopLoadMore();
            mSuggestList.setPullLoadEnable(false);
            mSuggestList.setFooterHintTextAndShow(getResources().getString(R.string.xlistview_header_no_more_data));
            ToastUtils.showLongToast(R.string.xlistview_header_no_more_data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SearchListDataTypeModel item = (SearchListDataTypeModel) adapterView.getAdapter().getItem(position);
        // type 0 is a product item
        if (item.getType() == 0) {
            GoodsInfo target = ((ProductItem) item.getData()).getGoods();
            SearchSupport.showProductDetail(getContext(),target.getGid());
        }
    }
}
