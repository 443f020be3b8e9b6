/*
 * Builds one brand page as a list of sections, each supplied by a binder: header, description,
 * goods, load status, shadow, load-more and, except on the last brand page, a footer with a
 * next-brand button. The goods list is shared with the caller, and each successful request through
 * the brand controller replaces its contents wholesale. A response of the same size as the current
 * list is taken to mean there are no more pages. The loading, failure and load-more rows, paging
 * and timer updates act only once the brand is collected, and collecting also schedules a delayed
 * full refresh and reports an event.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.control.brand.BrandCreator;
import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.model.entity.BrandGoods;
import com.jalsalia.flower.ui.adapter.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import com.jalsalia.flower.utils.SaleTimerManager;
import com.jalsalia.flower.utils.UtilTool;

import java.util.List;

public class HomeBrandAdapter extends ListBindAdapter implements SaleTimerManager.ITimerObserver {
    private Context context;
    private Brand brand;
    private List<BrandGoods> goodsList;
    /**
     * Index of this brand in the pager; compared with brandListSize to decide whether the footer
     * binder exists.
     */
    private int page;
    private boolean isCollected = false;
    private int brandListSize;
    private HomeBrandHeaderBinder homeBrandHeaderBinder;
    private HomeBrandDescBinder homeBrandDescBinder;
    private HomeBrandGoodsBinder homeBrandGoodsBinder;
    private HomeBrandLoadStatusBinder homeBrandLoadStatusBinder;
    private HomeBrandShadowBinder homeBrandShadowBinder;
    private HomeBrandLoadMoreBinder homeBrandLoadMoreBinder;
    /**
     * Null on the last page; every use is guarded by the same page < brandListSize - 1 test.
     */
    private HomeBrandFooterBinder homeBrandFooterBinder;

    public boolean isCollected() {
        return isCollected;
    }

    public HomeBrandAdapter(Context context, Brand brand, List<BrandGoods> goodsList, int page, boolean isCollected, int brandListSize) {
        this.context = context;
        this.brand = brand;
        this.goodsList = goodsList;
        this.page = page;
        this.isCollected = isCollected;
        this.brandListSize = brandListSize;

        homeBrandHeaderBinder = new HomeBrandHeaderBinder(this, context, brand, this.page);
        homeBrandDescBinder = new HomeBrandDescBinder(this, context, brand);
        homeBrandGoodsBinder = new HomeBrandGoodsBinder(this, context, goodsList);
        homeBrandLoadStatusBinder = new HomeBrandLoadStatusBinder(this, context);
        homeBrandShadowBinder = new HomeBrandShadowBinder(this, context);
        homeBrandLoadMoreBinder = new HomeBrandLoadMoreBinder(this, context);
        // With 3 brands, pages 0 and 1 get a footer and page 2 does not.
        if (page < brandListSize - 1) {
            homeBrandFooterBinder = new HomeBrandFooterBinder(this, context);
        }
        addBinder(homeBrandHeaderBinder);
        addBinder(homeBrandDescBinder);
        addBinder(homeBrandGoodsBinder);
        addBinder(homeBrandLoadStatusBinder);
        addBinder(homeBrandShadowBinder);
        addBinder(homeBrandLoadMoreBinder);
        if (page < brandListSize - 1) {
            addBinder(homeBrandFooterBinder);
        }

        homeBrandLoadStatusBinder.setOnReloadBtnClickedListener(onReloadBtnClickedListener);
    }

    /**
     * loadMore true requests the next page only while hasMore holds. loadMore false is the initial
     * load and requests only when the list is empty, so repeated page selections do not refetch.
     */
    public void fetchProductList(boolean loadMore) {
        if (loadMore) {
            if (!hasMore) {
                return;
            }
            showLoadMore();
        } else if (goodsList.isEmpty()) {
            showLoadingProducts();
        }

        // An initial load with goods already present stops here without contacting the controller.
        if (!goodsList.isEmpty() && !loadMore) {
            return;
        }

        BrandCreator.getBrandController().requestProductList(context, brand.brandId, loadMore, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The load-more row is hidden on every successful response, whether or not it
                // carries goods.
                hideLoadMore();

                // A null or empty response shows the failure row only if nothing has been loaded
                // yet; goods already shown stay on screen.
                if (data == null || ((List<BrandGoods>) data).isEmpty()) {
                    if (goodsList.isEmpty()) {
                        showLoadProductsFailed();
                    }
                    return;
                }
                List<BrandGoods> tmpList = (List<BrandGoods>) data;
                if (tmpList.isEmpty()) {
                    return;
                }
                // Removes the loading or failure row before the new goods are shown.
                hideLoadStatus();

                    // 如果返回的数量和之前的一样, 则说明到尽头了
                    if (tmpList.size() != goodsList.size()) {
                        // Each response is treated as the whole list so far and replaces rather
                        // than appends. For example, 10 goods followed by a response of 20 shows
                        // 20, and a further response of 20 sets hasMore to false.
                        goodsList.clear();
                        goodsList.addAll(tmpList);
                        notifyDataSetChanged();
                    } else {    // 没有更多数据
                        hasMore = false;
                    }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                // hide loadingmore
                hideLoadMore();

                // A failure after goods are loaded keeps them visible and shows no failure row.
                if (goodsList.isEmpty()) {
                    showLoadProductsFailed();
                }
            }
        });
    }

    public void onPageUnSelected() {
        homeBrandHeaderBinder.onPageUnSelected();
    }

    public void onPageSelected() {
        homeBrandHeaderBinder.onPageSelected();
        // Page-enter statistics are recorded only for collected brands, with the brand id in a
        // JSON property.
        if (isCollected) {
            CpPage page = new CpPage(Cp.page.BRAND_SELECT_COMMODITY_LIST_PAGE);
            CpPage.property(page, "{\"pt_brand_id\":" + "\"" + brand.brandId + "\"}");
            CpPage.enter(page);
        }
    }

    public void onBrandCollected() {
        // Collecting twice does nothing, so the event and the refresh happen at most once per
        // adapter.
        if (isCollected) {
            return;
        }

        isCollected = true;
        // The description binder updates at once; the full refresh 800 ms later rebinds every row
        // with the collected-only behaviour enabled.
        homeBrandDescBinder.onBrandCollected();
        // 收藏后延迟一定时间后刷新
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 800);
        String param = "{\"brand_wish_id\":" + "\"" + brand.brandId + "\"}";
        CpEvent.trig(Cp.event.BRAND_WISH_EVENT, param);
    }

    public Brand getBrand() {
        return brand;
    }

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructed
     * the adapter.
     */
    private Handler handler = new Handler();

    /**
     * HomeAdapter's scroll listener checks this before asking for another page.
     */
    public boolean canLoadMore() {
        return isCollected && homeBrandGoodsBinder.getItemCount() > 0;
    }

    public void showLoadMore() {
        // show serves as the row's visible flag; the guard skips a change notification when the
        // row is already in the requested state.
        if (!isCollected || homeBrandLoadMoreBinder.show) {
            return;
        }

        homeBrandLoadMoreBinder.show = true;
        notifyBinderItemChanged(homeBrandLoadMoreBinder, 0);
    }

    public void hideLoadMore() {
        if (!isCollected || !homeBrandLoadMoreBinder.show) {
            return;
        }

        homeBrandLoadMoreBinder.show = false;
        notifyBinderItemChanged(homeBrandLoadMoreBinder, 0);
    }

    public void showLoadingProducts() {
        if (!isCollected || homeBrandLoadStatusBinder.showLoading) {
            return;
        }

        // A status row already on screen is updated in place. Otherwise the row is new and is
        // announced as inserted.
        if (homeBrandLoadStatusBinder.showLoadFailed) {
            homeBrandLoadStatusBinder.showLoading = true;
            homeBrandLoadStatusBinder.showLoadFailed = false;

            homeBrandLoadStatusBinder.updateStatus();
        } else {
            homeBrandLoadStatusBinder.showLoading = true;
            homeBrandLoadStatusBinder.showLoadFailed = false;

            notifyBinderItemInserted(homeBrandLoadStatusBinder, 0);
        }
    }

    public void showLoadProductsFailed() {
        if (!isCollected || homeBrandLoadStatusBinder.showLoadFailed) {
            return;
        }

        // If the loading row is on screen it switches to failure in place; otherwise the failure
        // row is new and is announced as inserted.
        if (homeBrandLoadStatusBinder.showLoading) {
            homeBrandLoadStatusBinder.showLoading = false;
            homeBrandLoadStatusBinder.showLoadFailed = true;

            homeBrandLoadStatusBinder.updateStatus();
        } else {
            homeBrandLoadStatusBinder.showLoading = false;
            homeBrandLoadStatusBinder.showLoadFailed = true;

            notifyBinderItemInserted(homeBrandLoadStatusBinder, 0);
        }
    }

    public void hideLoadStatus() {
        // A removal is announced only when a status row is present, so inserts and removals stay
        // paired.
        if (!isCollected || (!homeBrandLoadStatusBinder.showLoading && !homeBrandLoadStatusBinder.showLoadFailed)) {
            return;
        }

        homeBrandLoadStatusBinder.showLoading = false;
        homeBrandLoadStatusBinder.showLoadFailed = false;

        notifyBinderItemRemoved(homeBrandLoadStatusBinder, 0);
    }

    /**
     * Set to false once a load-more returns the same count, and nothing in this class sets it back
     * to true.
     */
    private boolean hasMore = true;
    // 重新加载,
    View.OnClickListener onReloadBtnClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Retrying is an initial load, so it sends a request only while the list is still
            // empty.
            fetchProductList(false);
        }
    };

    public void setOnNextBrandBtnClickedListener(View.OnClickListener onNextBrandBtnClickedListener) {
        if (page < brandListSize - 1) {
            homeBrandFooterBinder.setOnNextBrandBtnClickedListener(onNextBrandBtnClickedListener);
        }
    }

    @Override
    public void onBegin(int period) {
        // Timer updates reach the description binder only for collected brands; uncollected pages
        // ignore them.
        if (!isCollected) {
            return;
        }

        homeBrandDescBinder.onBegin(period);
    }

    @Override
    public void onTick(long millisUntilFinished, int period, String saleStatus) {
        if (!isCollected) {
            return;
        }

        homeBrandDescBinder.onTick(millisUntilFinished, period, saleStatus);
    }

    @Override
    public void onFinish() {
        if (!isCollected) {
            return;
        }

        homeBrandDescBinder.onFinish();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Releases the recycled row's drawables through UtilTool after the base class handles the
        // recycle.
        UtilTool.unbindDrawables(holder.itemView);
    }
}
