/*
 * Hosts the search result list and routes each search response, by its result code, to the
 * adapter, the load-more footer, a mall shortcut and the filter-empty view. A first page replaces
 * the adapter data and a later page appends to it. Whether more pages may load depends on how many
 * rows arrived compared with SearchConfig.LIMIT. A successful but empty result is passed to the
 * embedded no-result frame, whose visibility showResult switches separately. The caller supplies
 * the load-more, title-animation and sort listeners, and this class forwards them to the list and
 * the adapter.
 */
package com.jalsalia.search.ui.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.jalsalia.search.R;
import com.jalsalia.search.SearchConfig;
import com.jalsalia.search.custom.SearchSupport;
import com.jalsalia.search.listener.ISearchCallback;
import com.jalsalia.search.listener.ISearchSortListener;
import com.jalsalia.search.model.entity.ProductItem;
import com.jalsalia.search.model.entity.SearchListDataTypeModel;
import com.jalsalia.search.ui.adapter.SearchAdapterCreator;
import com.jalsalia.search.ui.adapter.SearchListAdapter;
import com.jalsalia.search.ui.widget.xlist.ITitleAnimListener;
import com.jalsalia.search.ui.widget.xlist.XListView;

import java.util.ArrayList;

public class SearchResultFrame extends RelativeLayout implements ISearchCallback<ArrayList<SearchListDataTypeModel>>, AdapterView.OnItemClickListener, View.OnClickListener {

    private static final int FIRST_PAGE = 1;
    /**
     * Largest first-page row count that also shows the mall shortcut: 6 rows show it, 7 hide it.
     */
    private static final int FIRST_LESS_COUNT = 6;

    private XListView mSearchchListView;
    private SearchListAdapter mSearchListAdapter;

    private SearchNoResultFrame mEmptyView;
    private View mGotoMall;
    private View mFliterEmptyView;

    public SearchResultFrame(Context context) {
        this(context, null);
    }

    public SearchResultFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchResultFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Wiring waits until inflation, when the child views exist. Load-more starts enabled and
        // pull-to-refresh stays off.
        mSearchchListView = (XListView) (findViewById(R.id.search_list));
        mSearchchListView.setPullRefreshEnable(false);
        mSearchchListView.setPullLoadEnable(true);
        mSearchchListView.setOnItemClickListener(this);
        mEmptyView = (SearchNoResultFrame) findViewById(R.id.empty_page);
        mSearchListAdapter = (SearchListAdapter) SearchAdapterCreator.getInstance().createAdapter(getContext(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_SEARCH_RESULT_LIST);
        mSearchchListView.setAdapter(mSearchListAdapter);
        mGotoMall = findViewById(R.id.goto_mall);
        TextView tv = ViewHolderUtil.get(mGotoMall, R.id.goto_mall_tv);
        // The string resource is parsed as HTML, so any markup in it is rendered in the shortcut's
        // text.
        tv.setText(Html.fromHtml(getResources().getString(R.string.goto_mall)));
        mGotoMall.setOnClickListener(this);
        //筛选无结果
        mFliterEmptyView = findViewById(R.id.fliter_empty);
    }

    public void setXListViewListener(XListView.IXListViewListener listener) {
        mSearchchListView.setXListViewListener(listener);
    }

    public void setTitleAimiListener(ITitleAnimListener l) {
        mSearchchListView.setmTitleListener(l);
    }

    public void setXlistPullLoadEnable(boolean loadEnable){
        mSearchchListView.setPullLoadEnable(loadEnable);
    }

    public void stopLoadMore() {
        mSearchchListView.stopLoadMore();
    }

    public void showResult(boolean showEmpty) {
        // The frame itself always becomes visible. showEmpty true hides the result list and shows
        // the no-result frame, and false does the reverse.
        setVisibility(View.VISIBLE);
        mSearchchListView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        mEmptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }

    public void setSortClickListener(ISearchSortListener sortClickListener) {
        mSearchListAdapter.setSortClickListener(sortClickListener);
    }

    /**
     * Because && binds tighter than ||, the first branch takes code 0 on any page but code 2 only
     * on page 1. Code 2 on a later page matches no branch and only stops the loading footer.
     */
    @Override
    public void onSearchResult(int code, int page, String key, ArrayList<SearchListDataTypeModel> result) {
        // 0: success, 2 on the first page: failed, shown as no result, 3: everything loaded,
        // 4: filter has no result
        if (code == 0 || code == 2 && page == FIRST_PAGE) {
            //默认扫货无结果
            mFliterEmptyView.setVisibility(View.GONE);
            // A null or empty result here, for example code 2 on page 1, fills the no-result
            // recommendations and leaves the result adapter untouched.
            if (result != null && !result.isEmpty()) {
                if (page == FIRST_PAGE) {
                    //重置分页
                    mSearchchListView.setPullLoadEnable(true);
                    //重置去逛商城按钮，只有第一页的时候要显示
                    if (result.size() <= FIRST_LESS_COUNT) {
                        mGotoMall.setVisibility(View.VISIBLE);
                    } else {
                        mGotoMall.setVisibility(View.GONE);
                    }

                    mSearchListAdapter.resetData(result);

                } else {
                    mSearchListAdapter.addData(result);
                }
                //如果在刷新状态，就显示出来XList的刷新提示
                if (page == FIRST_PAGE ? mSearchListAdapter.getCount() - 1 >= SearchConfig.LIMIT : result.size() >= SearchConfig.LIMIT){// 减1是减掉过滤器
                    mSearchchListView.setFooterHintTextAndShow(this.getResources().getString(R.string.xlistview_footer_hint_normal));
                    mSearchchListView.setPullLoadEnable(true);
                }else
                    mSearchchListView.setPullLoadEnable(false);
            } else {
                mEmptyView.handleEmptyResult();
            }
        }   else if (code == 3) {
            // Code 3 turns loading off, hides the mall shortcut and shows the no-more-data hint in
            // both the footer and a toast.
            setXlistPullLoadEnable(false);
            mGotoMall.setVisibility(View.GONE);
            mSearchchListView.setFooterHintTextAndShow(this.getResources().getString(R.string.xlistview_header_no_more_data));
            ToastUtils.showLongToast(R.string.xlistview_header_no_more_data);
        } else if (code == 4) {
            // Code 4 replaces the list with the given result, shows the filter-empty view and
            // disables loading.
            mGotoMall.setVisibility(View.GONE);
            mSearchListAdapter.resetData(result);
            mFliterEmptyView.setVisibility(View.VISIBLE);
            mSearchchListView.setPullLoadEnable(false);
        }
        // Runs for every code, including codes no branch handles, so the footer leaves its loading
        // state after any response.
        stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only type 0 rows carry a product; the sort bar (type 1) opens nothing.
        SearchListDataTypeModel item = (SearchListDataTypeModel) adapterView.getAdapter().getItem(position);
        if (item.getType() == 0) {
            // The cast to ProductItem relies on every type 0 row holding one.
            SearchSupport.showProductDetail(getContext(), ((ProductItem) item.getData()).getGoods().getGid());
        }
    }

    @Override
    public void onClick(View view) {
        // The id check limits the navigation home to the mall shortcut.
        if (view.getId() == R.id.goto_mall) {
            SearchSupport.goHome(getContext());
        }
    }

}
