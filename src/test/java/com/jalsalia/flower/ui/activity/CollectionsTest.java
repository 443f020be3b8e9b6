/*
 * Tests the collections screen that Home's heart leads to: collected goods with live stock and
 * price, cart actions, swipe-to-delete, and clearing collections when a sale session ends. Helpers
 * open Home for a province, wait until the brand pager has items, collect the front brand with the
 * floating button and follow mylove to CollectionsActivity. Tests change the StubServer's catalog
 * (stock, prices) or the server clock through ProductPages.serverClock, and put the old values
 * back in finally blocks even when an assertion fails. Alarms, notifications and running processes
 * are read or seeded through Robolectric shadows.
 */
package com.jalsalia.flower.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.control.brand.BrandCreator;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;
import com.jalsalia.flower.ui.widget.IconizedTextView;
import com.jalsalia.flower.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.jalsalia.flower.notification.SaleAlarmService;
import com.jalsalia.flower.notification.SaleAlarmUtils;
import com.jalsalia.flower.product.ProductPages;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.SharedPreferenceUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.CartApi;
import stubserver.Catalog;
import stubserver.Store;
import stubserver.StubServer;

/** The collections behind Home's heart. */
@RunWith(AppTestRunner.class)
public class CollectionsTest {

    private static int rows(ListView list) {
        // The list's adapter is wrapped for headers and footers; the wrapped adapter's count
        // covers only the collection rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static HomeActivity withBrands(HomeActivity home) {
        Wait.until(() -> {
            RecyclerViewPager pager = home.findViewById(R.id.vp_content);
            // Waits until the pager exists and holds at least one brand.
            return pager != null && pager.getAdapter().getItemCount() > 0;
        });
        return home;
    }

    private static HomeActivity homeWithBrands() {
        return withBrands(AppStart.home("广东省"));
    }

    /** The brand in front on Home collected through the heart, then the collections. */
    private static CollectionsActivity collect(HomeActivity home) {
        home.findViewById(R.id.flFloatingCollect).performClick();
        home.findViewById(R.id.mylove).performClick();
        return AppStart.follow(CollectionsActivity.class);
    }

    /** A returning user's Home with a brand collected, then the collections. */
    public static CollectionsActivity collectABrand() {
        return collect(homeWithBrands());
    }

    private static HomeActivity restart() {
        // Launches the app again and follows it to Home, waiting for the brands.
        AppStart.launch();
        return withBrands(AppStart.follow(HomeActivity.class));
    }

    @Test
    public void collectedGoodsShowLiveStockAndPriceGoToTheCartOneOrAllAndSwipeAway() throws Exception {
        // Signing in before Home opens makes cart additions go to this account's server cart.
        Store.Account user = AppStart.signIn("collect" + System.nanoTime());
        HomeActivity home = homeWithBrands();
        StubServer server = StubServer.start();
        Catalog catalog = server.store.catalog;
        List<Catalog.Goods> goods = catalog.goodsOfBrand(catalog.brandsOnSale("VIP_NH", server.store.now()).get(0).brandId);
        // Drops goods whose first size has fewer than 3 in stock; at least two must remain for
        // get(0) and get(1).
        goods.removeIf(g -> g.sizes.get(0).stock < 3);
        Catalog.Goods cheaper = goods.get(0), soldOut = goods.get(1);
        String size = cheaper.sizes.get(0).sizeId;
        // kept as the product page's heart keeps them, from the goods' details
        List<ProductDetailsInfo> infos = new ArrayList<ProductDetailsInfo>();
        // Asks for both sizes' details in one comma-joined list, e.g. "sizeA,sizeB"; the callback
        // fills infos, and the wait needs both entries.
        BrandCreator.getBrandController().requestStockDetailList(home, size + "," + soldOut.sizes.get(0).sizeId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                infos.addAll((List<ProductDetailsInfo>) data);
            }
        });
        Wait.until(() -> infos.size() == 2);
        for (ProductDetailsInfo info : infos) {
            // Each good is collected with its first size, as the product page would do.
            CollectionsHelper.instance().addCollection(info, info.goodStock.sizes.get(0).sizeId);
        }
        // After collecting, the sold-out good's sizes go to zero and the cheaper good's price
        // drops by 10, saving the old values for the finally block.
        double price = cheaper.salePrice;
        List<Integer> stock = new ArrayList<Integer>();
        for (Catalog.Size s : soldOut.sizes) {
            stock.add(s.stock);
            s.stock = 0;
        }
        cheaper.salePrice = price - 10;
        try {
            home.findViewById(R.id.mylove).performClick();
            CollectionsActivity screen = AppStart.follow(CollectionsActivity.class);
            screen.findViewById(R.id.tvCollectedGoods).performClick();
            Wait.until(() -> screen.findViewById(R.id.listView) instanceof SwipeMenuListView);
            ListView list = screen.findViewById(R.id.listView);
            // Child 0 is taken by the header, so the two goods are children 1 and 2; the wait ends
            // once the sold-out row's stock icon shows.
            Wait.until(() -> list.getChildCount() == 3 && list.getChildAt(2).findViewById(R.id.goods_stock_status_iv).isShown());
            View first = list.getChildAt(1);
            // The price text is the currency sign plus the float form of the new price, e.g. 99.0
            // becomes "89.0".
            assertEquals("\uFFE5" + (float) (price - 10), ((TextView) first.findViewById(R.id.tvPrice)).getText().toString());
            IconizedTextView left = screen.findViewById(R.id.itv_onsale_remaining_time);
            // The remaining-time countdown is ticked a second at a time until it reads in hours,
            // minutes and seconds.
            ticksUntil(() -> left.getText().matches("\\d+小时\\d+分\\d+秒"));

            first.findViewById(R.id.ivAdd2Cart).performClick();
            // The server cart holds one of the size, and the cart ticker shows.
            Wait.until(() -> inCart(server, user, size) == 1 && screen.findViewById(R.id.cart_ticker_tv).isShown());

            // the sold-out row swiped to the left, and its delete button
            SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(2);
            swipeLeft(list, row);
            assertTrue(row.isOpen());
            ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
            // Deleting the sold-out row leaves one row on screen and one collected good in
            // CollectionsHelper.
            assertEquals(1, rows(list));
            assertEquals(1, CollectionsHelper.instance().queryCollectedGoods().size());

            screen.findViewById(R.id.btAddAll2Cart).performClick();
            // Add-all adds the remaining good again, so its cart count goes from 1 to 2.
            Wait.until(() -> inCart(server, user, size) == 2);
            screen.findViewById(R.id.ivCart).performClick();
            AppStart.follow(CartMainActivity.class);
        } finally {
            // Restores the price and every size's stock, in size order.
            cheaper.salePrice = price;
            for (int i = 0; i < stock.size(); i++) {
                soldOut.sizes.get(i).stock = stock.get(i);
            }
        }
    }

    @Test
    public void aNewSessionClearsTheCollectionsAtHomesStartAndAtTheSessionsEnd() {
        collectABrand();
        restart();
        // Within the same session a restart keeps the collected brand.
        assertEquals(1, CollectionsHelper.instance().queryCollectedBrandCount());
        // the collections were made in the session before this one
        SharedPreferenceUtil.put(AppStart.app(), "sp_session_start_time", (SaleAlarmUtils.getSessionStartTime() - 36000000L) + "");
        // With the saved session start 36000000 ms (10 h) before the current session's start,
        // Home's start clears the collected brands.
        HomeActivity home = restart();
        assertEquals(0, CollectionsHelper.instance().queryCollectedBrandCount());

        // the session ends while the collected brands are in front
        ListView list = collect(home).findViewById(R.id.listView);
        // Collecting again gives one brand row before the session-end broadcast.
        Wait.until(() -> rows(list) == 1);
        LocalBroadcasts.sendLocalBroadcast(SaleAlarmService.ACTION_DAY_SALE_END);
        // The broadcast empties the open list and the stored collections alike.
        Wait.until(() -> rows(list) == 0);
        assertEquals(0, CollectionsHelper.instance().queryCollectedBrandCount());
    }

    @Test
    public void theSaleEndAlarmNoticesTheUserWithTheAppBehindAndClearsTheCollections() throws Exception {
        collectABrand();
        AlarmManager alarms = AppStart.app().getSystemService(AlarmManager.class);
        Intent fired = null;
        long at = 0;
        // the server's clock is 8 h ahead of the phone's: once its time is in, the alarm follows it
        long gap = TimeUnit.HOURS.toMillis(8);
        ProductPages.serverClock(gap);
        try {
            // Keeps the last scheduled alarm whose intent targets SaleAlarmService, with its
            // trigger time on the phone's clock.
            for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
                Intent i = shadowOf(a.operation).getSavedIntent();
                if (i.getComponent().getClassName().equals(SaleAlarmService.class.getName())) {
                    fired = i;
                    at = a.getTriggerAtMs();
                }
            }
        } finally {
            // The server clock offset is reset even if the alarm scan throws.
            ProductPages.serverClock(0);
        }
        // the end of this session on the server's clock, on the phone's
        long[] session = Catalog.sessionBounds(StubServer.start().store.now() + gap);
        // Adding the 8 h gap turns the phone-clock trigger into server time, which must be within
        // 5 s of the session's end.
        assertTrue(Math.abs(at + gap - session[1]) < 5000);
        // A session exactly 36000000 ms long expects the day-end action; any other length expects
        // the night-end one.
        assertEquals(session[1] - session[0] == 36000000L ? SaleAlarmService.ACTION_DAY_SALE_END
                : SaleAlarmService.ACTION_NIGHT_SALE_END, fired.getAction());

        ActivityManager.RunningAppProcessInfo behind = new ActivityManager.RunningAppProcessInfo(AppStart.app().getPackageName(), 1, null);
        // The app's only process is reported as cached, i.e. behind other apps.
        behind.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(AppStart.app().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(behind));
        // Starts the service with the saved intent directly, as the alarm would.
        Robolectric.buildService(SaleAlarmService.class, fired).create().startCommand(0, 1);

        NotificationManager notices = AppStart.app().getSystemService(NotificationManager.class);
        Wait.until(() -> !shadowOf(notices).getAllNotifications().isEmpty());
        assertEquals(AppStart.app().getString(R.string.sale_end_tip),
                shadowOf(shadowOf(notices).getAllNotifications().get(0)).getContentText().toString());
        // Handling the sale end also clears the collected brands.
        assertEquals(0, CollectionsHelper.instance().queryCollectedBrandCount());
    }

    @Test
    public void theServersClockInTheNextSessionLeavesOnlyThatSessionsEndAlarm() {
        // Opening Home schedules the sale-end alarms.
        AppStart.home("广东省");
        AlarmManager alarms = AppStart.app().getSystemService(AlarmManager.class);
        long now = System.currentTimeMillis();
        // the phone's session ends an hour before the server's clock: the two sessions' ends differ
        ProductPages.serverClock(Catalog.sessionBounds(now)[1] + TimeUnit.HOURS.toMillis(1) - now);
        try {
            int ends = 0;
            for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
                // Counts alarms whose intent targets SaleAlarmService; exactly one must remain.
                ends += shadowOf(a.operation).getSavedIntent().getComponent().getClassName()
                        .equals(SaleAlarmService.class.getName()) ? 1 : 0;
            }
            assertEquals(1, ends);
        } finally {
            ProductPages.serverClock(0);
        }
    }

    /** The countdown's ticks, a second at a time, until the condition holds. */
    private static void ticksUntil(BooleanSupplier condition) {
        Wait.until(() -> {
            // Each poll advances the main looper one second of simulated time before testing the
            // condition.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return condition.getAsBoolean();
        });
    }

    private static int inCart(StubServer server, Store.Account user, String sizeId) {
        try {
            // Reads the user's cart straight from the server's store and returns the quantity for
            // the size, or 0 when it has no line.
            for (CartApi.Line l : CartApi.cart(server.store, user.userId).lines) {
                if (l.sizeId.equals(sizeId)) {
                    return l.num;
                }
            }
            return 0;
        } catch (StubServer.ApiError e) {
            // The checked ApiError becomes an AssertionError so the helper works inside Wait.until
            // lambdas.
            throw new AssertionError(e);
        }
    }

    private static void swipeLeft(ListView list, View row) {
        // Presses 10 px from the list's right edge at the row's middle, moves left in five 60 px
        // steps and lifts at x-300: a 480 px list goes from 470 through 170.
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 300, y, 0));
        // Idling lets the row's open animation finish before the caller checks isOpen.
        ShadowLooper.idleMainLooper();
    }
}
