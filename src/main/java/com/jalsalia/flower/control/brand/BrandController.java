/*
 * Coordinates brand data requests for the UI layer: each public request method builds a parameter
 * object, hands it to the BrandManager obtained from BrandCreator, and routes the answer through a
 * protected onRequest...Success or ...Failed hook that by default forwards it to the caller's
 * VipAPICallback. Product lists are the stateful case: pages pile up per brand id in
 * brandsProductList, so later calls can be served from memory or extended, while fetchingProducts
 * marks brands whose page request is still outstanding. After clearBrandsProductList, the next
 * plain request for a brand starts again from page 1.
 */
package com.jalsalia.flower.control.brand;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.common.GlobalVar;
import com.jalsalia.flower.model.entity.BrandGoods;
import com.jalsalia.flower.model.request.FlashSaleGoodsParam;
import com.jalsalia.flower.model.request.GetOnsaleBrandParam;
import com.jalsalia.flower.model.request.GetStockDetailListParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandController {
    /**
     * Number of products asked for per request, and also the divisor that turns the cached count
     * into the next page number.
     */
    public final static int PRODUCTS_PAGE_SIZE = 30;
    /**
     * Per-brand store of every product received so far, keyed by the effective brand id; lists
     * only grow by appending whole pages and are dropped together by clearBrandsProductList.
     */
    private Map<Integer, ArrayList<BrandGoods>> brandsProductList = new HashMap<Integer, ArrayList<BrandGoods>>();
    /**
     * Brand ids with a product-page request outstanding; held as boxed Integers in a List, so
     * contains and remove are linear scans.
     */
    private List<Integer> fetchingProducts = new ArrayList<Integer>();

    /**
     * Asks the manager for stock details of the given size ids; param and the caller's callback
     * are captured so the hooks below know which request an answer belongs to.
     */
    public void requestStockDetailList(final Context context, String sizeIds,
            final VipAPICallback callback) {
        final GetStockDetailListParam param = new GetStockDetailListParam();
        param.sizeIds = sizeIds;
        BrandCreator.getBrandManager().requestStockDetailList(param,
                new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        onRequestStockDetailListSuccess(context, param,
                                callback, data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        onRequestStockDetailListFailed(context, param,
                                callback, status);
                    }
                });
    }

    /**
     * Override point for subclasses; by default the manager's data reaches the caller unchanged.
     */
    protected void onRequestStockDetailListSuccess(Context context,
            GetStockDetailListParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
    }

    /**
     * Override point for failures; the status is passed on as received.
     */
    protected void onRequestStockDetailListFailed(Context context,
            GetStockDetailListParam param, VipAPICallback callback,
            VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * Requests the brands on sale for the configured warehouse; the app name sent is a fixed
     * string, not derived from the Context.
     */
    public void requestOnsaleBrand(final Context context,
            final VipAPICallback callback) {
        final GetOnsaleBrandParam param = new GetOnsaleBrandParam();
        param.warehouse = AppConfig.WAREHOUSE_KEY;
        param.appName = "huaxin_android";

        BrandCreator.getBrandManager().requestOnsaleBrand(param,
                new VipAPICallback() {

                    @Override
                    public void onSuccess(Object data) {
                        onRequestBrandInfoSuccess(context, param, callback,
                                data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        onRequestBrandInfoFailed(context, param, callback, status);
                    }
                });
    }

    /**
     * Override point; by default forwards the brand data untouched.
     */
    protected void onRequestBrandInfoSuccess(Context context,
            GetOnsaleBrandParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
    }

    protected void onRequestBrandInfoFailed(Context context,
            GetOnsaleBrandParam param, VipAPICallback callback,
            VipAPIStatus status) {
        callback.onFailed(status);
    }

    /**
     * Entries are dropped but fetchingProducts is not, so a brand with a request still in flight
     * stays blocked until that request answers, and its pages land only in the list that request
     * captured.
     */
    public void clearBrandsProductList() {
        brandsProductList.clear();
    }

    /**
     * Delivers a brand's products to callback, from memory when a list is cached and
     * isFetchingMore is false, otherwise by requesting the next page. If a request for the same
     * brand is already outstanding, the call does nothing and this callback is never invoked.
     */
    public void requestProductList(final Context context, final int brand_id,
            boolean isFetchingMore, final VipAPICallback callback) {
        final FlashSaleGoodsParam param = new FlashSaleGoodsParam();
        // In test mode every call uses one fixed brand id, so all brands share a single cache
        // entry.
        if (GlobalVar.IS_TEST) {
            param.brandId = 313334;
        } else {
            param.brandId = brand_id;
        }

        // Guarantees an entry exists, so the get calls below never return null.
        if (!brandsProductList.containsKey(param.brandId)) {
            brandsProductList.put(param.brandId, new ArrayList<BrandGoods>());
        }

        param.warehouse = AppConfig.WAREHOUSE_KEY;
        // Asks the server to order products by sale count, highest first.
        param.sort = "salecount desc";
        // Cache hit: answered synchronously with the live cached list object itself, and no
        // request is sent.
        if (!isFetchingMore && !brandsProductList.get(param.brandId).isEmpty()) {
            onRequestProductListSuccess(context, param, callback,
                    brandsProductList.get(param.brandId));
        } else {
            // Allows one page request per brand at a time; the id stays listed until onSuccess or
            // onFailed below removes it.
            if (!fetchingProducts.contains(param.brandId)) {
                fetchingProducts.add(param.brandId);
                // Held so a response arriving after clearBrandsProductList still has its list.
                final ArrayList<BrandGoods> products = brandsProductList.get(param.brandId);
                // Next page is one past the number of full pages held, plus one more when the held
                // count is not a multiple of the page size. Example: 0 cached gives page 1, 30
                // gives page 2, 60 gives page 3.
                int page = brandsProductList.get(param.brandId).size()
                        / (PRODUCTS_PAGE_SIZE) + 1;
                if (brandsProductList.get(param.brandId).size()
                        % (PRODUCTS_PAGE_SIZE) != 0) {
                    page += 1;
                }
                param.page = page;
                param.pageSize = PRODUCTS_PAGE_SIZE;
                BrandCreator.getBrandManager().requestProductList(param,
                        new VipAPICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // The Integer cast selects List.remove(Object); passing the int
                                // would remove by index instead.
                                fetchingProducts.remove((Integer) param.brandId);

                                // Null or empty data adds nothing yet still reports success with
                                // the list as it was; the cast requires the manager to deliver a
                                // List of BrandGoods.
                                if (data != null) {
                                    List<BrandGoods> result = (List<BrandGoods>) data;
                                    if (result.size() > 0) {
                                        products.addAll((ArrayList) result);
                                    }
                                }
                                // The callback gets the whole accumulated list for the brand, not
                                // just the page that just arrived.
                                onRequestProductListSuccess(context, param,
                                        callback, products);
                            }

                            @Override
                            public void onFailed(VipAPIStatus status) {
                                // The cached list is left untouched, so a retry computes and asks
                                // for the same page again.
                                fetchingProducts.remove((Integer) param.brandId);
                                onRequestProductListFailed(context, param,
                                        callback, status);
                            }
                        });
            }
        }
    }

    /**
     * Reached both for cache hits and for fresh pages, in each case with the accumulated list.
     */
    protected void onRequestProductListSuccess(Context context,
            FlashSaleGoodsParam param, VipAPICallback callback, Object data) {
        callback.onSuccess(data);
    }

    /**
     * Override point for product-list failures; forwards the status unchanged.
     */
    protected void onRequestProductListFailed(Context context,
            FlashSaleGoodsParam param, VipAPICallback callback,
            VipAPIStatus status) {
        callback.onFailed(status);
    }
}
