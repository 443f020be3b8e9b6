/*
 * Drives a pager of brand pages: each item is one brand shown in its own vertical RecyclerView,
 * whose adapter is a HomeBrandAdapter. Goods lists and brand adapters are cached in two maps keyed
 * by brandId and created lazily in onBindViewHolder, so a brand keeps its loaded goods when its
 * page view is recycled; clearOldData empties both maps. Page selection, collection and sale-timer
 * callbacks are routed to the cached adapter of the given or currently shown page. One scroll
 * listener shared by all pages asks the matching adapter for more goods when an inner list nears
 * its end.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.flower.R;
import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.model.entity.BrandGoods;
import com.jalsalia.flower.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.SaleTimerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.SimpleViewHolder> implements SaleTimerManager.ITimerObserver{

    private Context context;
    private List<Brand> brandList;
    /**
     * Each brandId maps to a goods list shared by reference with that brand's HomeBrandAdapter, so
     * the emptiness checks here see exactly what the adapter has loaded.
     */
    private Map<Integer, ArrayList<BrandGoods>> brandGoodsListMap = new HashMap<>(15);
    /**
     * Once an adapter is cached for a brandId, later binds reuse it. Brands that were never bound
     * have no entry, which is why the page methods below check containsKey first.
     */
    private Map<Integer, HomeBrandAdapter> brandAdapterMap = new HashMap<>(15);
    private RecyclerViewPager viewPager;
    public HomeAdapter(Context context, RecyclerViewPager viewPager, List<Brand> list){
        this.context = context;
        this.viewPager = viewPager;
        this.brandList = list;
    }

    @Override
    public int getItemCount() {
        return brandList.size();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup,int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.item_home_brand_page,viewGroup,false);
        SimpleViewHolder holder = new SimpleViewHolder(view);

        // Each page gets its own layout manager, but the single scroll listener is shared and
        // finds the right brand through the list's adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.addOnScrollListener(onScrollListener);

        return holder;

    }

    @Override
    public void onBindViewHolder(SimpleViewHolder simpleViewHolder, int position) {
        Brand brand = brandList.get(position);

        // The list must exist before the adapter is built, because the adapter keeps this same
        // list instance and fills it.
        if (!brandGoodsListMap.containsKey(brand.brandId)) {
            brandGoodsListMap.put(brand.brandId, new ArrayList<BrandGoods>());
        }
        if (!brandAdapterMap.containsKey(brand.brandId)) {
            boolean isCollectedBrand = CollectionsHelper.instance().isCollected(brand);
            // The position becomes the adapter's page index. With 5 brands, positions 0 to 3 get a
            // next-brand footer and position 4 does not.
            brandAdapterMap.put(brand.brandId, new HomeBrandAdapter(context, brand, brandGoodsListMap.get(brand.brandId), position, isCollectedBrand, brandList.size()));
            // The click listener is read only when an adapter is first built, so
            // setOnNextBrandBtnClickedListener must be called before pages are bound to reach
            // them.
            brandAdapterMap.get(brand.brandId).setOnNextBrandBtnClickedListener(onNextBrandBtnClickedListener);

        }
        simpleViewHolder.recyclerView.setAdapter(brandAdapterMap.get(brand.brandId));

        // The first bind of a brand starts its initial load; a brand that already has goods
        // fetches nothing here.
        if (brandGoodsListMap.get(brand.brandId).isEmpty()) {

            brandAdapterMap.get(brand.brandId).fetchProductList(false);
        }
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public SimpleViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView)itemView.findViewById(R.id.recyclerView);
        }
    }

    /**
     * Shared by every page and updated on any inner list's scroll, so it reflects whichever list
     * scrolled last.
     */
    private int mLastVisibleItemPosition;
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            HomeBrandAdapter adapter = (HomeBrandAdapter) recyclerView.getAdapter();
            // canLoadMore stays false until the brand is collected and has goods, so uncollected
            // brands never page.
            if (!adapter.canLoadMore()) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            // 如果 mRecyclerView 没有充满一屏，则不加载更多
            // 如果加载更多的事件发生在往屏幕填充新的 Item 时，则不加载更多
            if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition >= totalItemCount - 2) {
                // The adapter is looked up again by brandId, so after clearOldData a list still
                // showing a dropped adapter finds null and does not fetch.
                HomeBrandAdapter current = brandAdapterMap.get(adapter.getBrand().brandId);
                if (current != null) {
                    current.fetchProductList(true);
                }

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 最后一个可见Item的位置
            mLastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
    };

    /**
     * Pages bound afterwards build fresh adapters and fetch again, while views still attached keep
     * their old adapter until they are rebound.
     */
    public void clearOldData(){
        brandGoodsListMap.clear();
        brandAdapterMap.clear();
    }

    /**
     * position is checked only against negative values, and a brand without a cached adapter is
     * ignored.
     */
    public void onPageUnSelected(int position) {
        if (!brandList.isEmpty() && position >= 0 && brandAdapterMap.containsKey(brandList.get(position).brandId)) {
            HomeBrandAdapter homeBrandAdapter = brandAdapterMap.get(brandList.get(position).brandId);
            homeBrandAdapter.onPageUnSelected();
        }
    }

    public void onPageSelected(int position) {
        if (!brandList.isEmpty() && position >= 0 && brandAdapterMap.containsKey(brandList.get(position).brandId)) {
            HomeBrandAdapter homeBrandAdapter = brandAdapterMap.get(brandList.get(position).brandId);
            homeBrandAdapter.onPageSelected();
            // Requests the first page again when an earlier load left this brand empty, for
            // example after a failure.
            if (brandGoodsListMap.get(homeBrandAdapter.getBrand().brandId).isEmpty()) {
               homeBrandAdapter.fetchProductList(false);
            }
        }
    }

    /**
     * Collecting turns on the adapter's status rows, so an empty list is fetched again to show
     * loading and then results or failure.
     */
    public void onBrandCollected(int position) {
        if (!brandList.isEmpty() && position >= 0 && brandAdapterMap.containsKey(brandList.get(position).brandId)) {
            HomeBrandAdapter homeBrandAdapter = brandAdapterMap.get(brandList.get(position).brandId);
            homeBrandAdapter.onBrandCollected();

            if (brandGoodsListMap.get(homeBrandAdapter.getBrand().brandId).isEmpty()) {
                homeBrandAdapter.fetchProductList(false);
            }
        }
    }

    private View.OnClickListener onNextBrandBtnClickedListener;

    public void setOnNextBrandBtnClickedListener(View.OnClickListener onNextBrandBtnClickedListener) {
        this.onNextBrandBtnClickedListener = onNextBrandBtnClickedListener;
    }

    /**
     * Timer events go only to the page the pager currently shows, not to every cached adapter.
     */
    @Override
    public void onBegin(int period) {
        if (!brandList.isEmpty() && viewPager.getCurrentPosition() >= 0 && brandAdapterMap.containsKey(brandList.get(viewPager.getCurrentPosition()).brandId)) {
            HomeBrandAdapter homeBrandAdapter = brandAdapterMap.get(brandList.get(viewPager.getCurrentPosition()).brandId);
            homeBrandAdapter.onBegin(period);
        }
    }

    @Override
    public void onTick(long millisUntilFinished, int period, String saleStatus) {
        if (!brandList.isEmpty() && viewPager.getCurrentPosition() >= 0 && brandAdapterMap.containsKey(brandList.get(viewPager.getCurrentPosition()).brandId)) {
            HomeBrandAdapter homeBrandAdapter = brandAdapterMap.get(brandList.get(viewPager.getCurrentPosition()).brandId);
            homeBrandAdapter.onTick(millisUntilFinished, period, saleStatus);
        }
    }

    @Override
    public void onFinish() {
        if (!brandList.isEmpty() && viewPager.getCurrentPosition() >= 0 && brandAdapterMap.containsKey(brandList.get(viewPager.getCurrentPosition()).brandId)) {
            HomeBrandAdapter homeBrandAdapter = brandAdapterMap.get(brandList.get(viewPager.getCurrentPosition()).brandId);
            homeBrandAdapter.onFinish();
        }
    }

    /**
     * Prefers the adapter's flag, which onBrandCollected updates, and falls back to
     * CollectionsHelper for brands never bound.
     */
    public boolean isCollected(int position) {
        if (!brandList.isEmpty() && brandAdapterMap.containsKey(brandList.get(position).brandId)) {
            HomeBrandAdapter homeBrandAdapter = brandAdapterMap.get(brandList.get(position).brandId);
            return homeBrandAdapter.isCollected();
        }

        return CollectionsHelper.instance().isCollected(brandList.get(position));
    }
}
