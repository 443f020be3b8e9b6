package com.jalsalia.flower.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.control.brand.BrandCreator;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;
import com.jalsalia.flower.ui.widget.IconizedTextView;
import com.jalsalia.flower.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.SaleTimerManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.CartApi;
import stubserver.Catalog;
import stubserver.Store;
import stubserver.StubServer;

/** J28: the collections behind Home's heart. */
@RunWith(AppTestRunner.class)
public class CollectionsTest {

    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static HomeActivity homeWithBrands() {
        // the Home of an earlier test is gone with its looper: as when Home closes, its timer goes too
        SaleTimerManager.getInstance().destroy();
        HomeActivity home = AppStart.home("广东省");
        RecyclerViewPager pager = home.findViewById(R.id.vp_content);
        Wait.until(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        return home;
    }

    /** Home, with the brand in front collected through the heart, then the collections. */
    static CollectionsActivity collectABrand() {
        HomeActivity home = homeWithBrands();
        home.findViewById(R.id.flFloatingCollect).performClick();
        home.findViewById(R.id.mylove).performClick();
        return AppStart.follow(CollectionsActivity.class);
    }

    @Test
    public void aCollectedBrandShowsUnderTheBannerAndCountdownAndOpensItsPage() {
        CollectionsActivity screen = collectABrand();

        ListView list = screen.findViewById(R.id.listView);
        Wait.until(() -> rows(list) == 1);
        assertTrue(((TextView) screen.findViewById(R.id.tv_onsale_tip)).getText().toString().startsWith("距"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(((TextView) screen.findViewById(R.id.itv_onsale_remaining_time)).getText().toString().matches("\\d+小时\\d+分\\d+秒"));
        // the zone-443 banner
        Wait.until(() -> ((android.widget.ImageView) screen.findViewById(R.id.advertise_image)).getDrawable() != null);

        list.performItemClick(null, 2, 2);
        BrandActivity brand = AppStart.follow(BrandActivity.class);
    }

    @Test
    public void collectedGoodsShowLiveStockGoToTheCartOneOrAllAndSwipeAway() throws Exception {
        Store.Account user = AppStart.signIn("collect" + System.nanoTime());
        HomeActivity home = homeWithBrands();
        StubServer server = StubServer.start();
        Catalog catalog = server.store.catalog;
        List<String> sizes = new ArrayList<String>();
        for (Catalog.Goods g : catalog.goodsOfBrand(catalog.brandsOnSale("VIP_NH", server.store.now()).get(0).brandId)) {
            if (sizes.size() < 2 && g.totalStock() > 3) {
                sizes.add(g.sizes.get(0).sizeId);
            }
        }
        // the product page's heart keeps goods this way
        List<ProductDetailsInfo> infos = new ArrayList<ProductDetailsInfo>();
        BrandCreator.getBrandController().requestStockDetailList(home, String.join(",", sizes), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                infos.addAll((List<ProductDetailsInfo>) data);
            }
        });
        Wait.until(() -> infos.size() == 2);
        for (int i = 0; i < 2; i++) {
            CollectionsHelper.instance().addCollection(infos.get(i), Integer.parseInt(sizes.get(i)));
        }
        Catalog.Size second = catalog.size(sizes.get(1));
        int secondStock = second.stock;
        second.stock = 0;
        try {
            CollectionsActivity.startMe(home, CollectionsActivity.ITEM_COLLECTED_GOODS);
            CollectionsActivity screen = AppStart.follow(CollectionsActivity.class);
            ListView list = screen.findViewById(R.id.listView);
            Wait.until(() -> list.getChildCount() == 3 && list.getChildAt(2).findViewById(R.id.goods_stock_status_iv).isShown());
            View first = list.getChildAt(1);
            assertEquals("\uFFE5" + infos.get(0).goods.jalsaliaPrice, ((TextView) first.findViewById(R.id.tvPrice)).getText().toString());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(((IconizedTextView) screen.findViewById(R.id.itv_onsale_remaining_time)).getText().matches("\\d+小时\\d+分\\d+秒"));

            first.findViewById(R.id.ivAdd2Cart).performClick();
            Wait.until(() -> lines(server, user, sizes.get(0)) == 1);
            Wait.until(() -> screen.findViewById(R.id.cart_ticker_tv).isShown());

            screen.findViewById(R.id.btAddAll2Cart).performClick();
            Wait.until(() -> lines(server, user, sizes.get(0)) == 2 && ShadowToast.getTextOfLatestToast() != null);

            // swipe the sold-out row to the left and tap its delete button
            SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(2);
            swipeLeft(list, row);
            assertTrue(row.isOpen());
            ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
            assertEquals(1, rows(list));
            assertEquals(1, CollectionsHelper.instance().queryCollectedGoods().size());

            screen.findViewById(R.id.ivCart).performClick();
            AppStart.follow(CartMainActivity.class);
        } finally {
            second.stock = secondStock;
        }
    }

    private static int lines(StubServer server, Store.Account user, String sizeId) {
        try {
            for (CartApi.Line l : CartApi.cart(server.store, user.userId).lines) {
                if (l.sizeId.equals(sizeId)) {
                    return l.num;
                }
            }
            return 0;
        } catch (StubServer.ApiError e) {
            throw new AssertionError(e);
        }
    }

    private static void swipeLeft(ListView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
