/*
 * Drives the product detail page as a user reaches it, against the stub server's catalogue and
 * clock. The first test taps an in-stock goods cell under a collected brand on Home. It checks the
 * page's info, its on-sale countdown, and the dialog shown when the day-sale end broadcast
 * arrives. The second opens goods selling in the other session, goods whose sale is over and
 * sold-out goods, then moves the server clock into the next session. The third follows the size
 * chart, the pull-up pictures page and the large picture. Created goods and any clock offset are
 * removed after each test.
 */
package com.jalsalia.flower.product;

import static com.jalsalia.flower.product.ProductPages.button;
import static com.jalsalia.flower.product.ProductPages.goods;
import static com.jalsalia.flower.product.ProductPages.open;
import static com.jalsalia.flower.product.ProductPages.server;
import static com.jalsalia.flower.product.ProductPages.text;
import static com.jalsalia.flower.product.ProductPages.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.product.ui.activity.HXProductDetailsActivity;
import com.jalsalia.flower.product.ui.activity.ProductDetailsLargeImageActivity;
import com.jalsalia.flower.product.ui.activity.ProductSizesActivity;
import com.jalsalia.flower.product.ui.adapter.ImageViewFlowAdapter;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.ui.activity.HomeJobsTest;
import com.jalsalia.flower.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cordova.ui.CordovaWebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.Catalog;

/** The product page from Home, and the sale state it shows; the size chart and pictures. */
@RunWith(AppTestRunner.class)
public class ProductPageTest {

    @After
    public void dropGoods() {
        ProductPages.dropGoods();
    }

    @Test
    public void aCollectedBrandsGoodsCellOpensThePageWithItsInfoSaleStateAndEndDialog() throws Exception {
        // Tapping the floating collect button and running 1500 lets the list it opens load before
        // the wait below counts its items.
        HomeActivity home = HomeJobsTest.home();
        home.findViewById(R.id.flFloatingCollect).performClick();
        HomeJobsTest.run(1500);
        // the goods rows come under the brand's header
        Wait.until(() -> HomeJobsTest.page(home).getAdapter().getItemCount() > 3);
        // Scrolling to position 2, which the count above guarantees exists, brings goods rows on
        // screen. The next wait needs a goods item actually shown, not only inflated.
        HomeJobsTest.page(home).scrollToPosition(2);
        HomeJobsTest.run(500);
        Wait.until(() -> home.findViewById(R.id.rl_goods_item) != null && home.findViewById(R.id.rl_goods_item).isShown());
        // the user taps a goods that is still in stock
        View cell = null;
        Catalog.Goods g = null;
        // Each catalogue goods is looked up by name in Home's view tree, and the first one both
        // shown and in stock is kept. If none qualifies, g stays null and the loop below fails
        // with a NullPointerException.
        for (Catalog.Goods one : server().store.catalog.goods.values()) {
            View name = withText(home.getWindow().getDecorView(), one.name);
            if (cell == null && name != null && name.isShown() && one.totalStock() > 0) {
                cell = name;
                g = one;
            }
        }
        // g is the catalogue's own object, so the rows added here are what the server returns.
        // Three rows let the later checks read child 2.
        while (g.descriptions.size() < 3) {
            Catalog.Description d = new Catalog.Description();
            d.name = "寓意";
            d.value = "祝福" + g.descriptions.size();
            g.descriptions.add(d);
        }
        // Climbs from the name's TextView to the nearest clickable view at or above it, so the
        // click reaches the cell's listener.
        while (!cell.isClickable()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        // follow() takes the activity Home started. shown() waits until the product name is
        // filled, meaning the detail data has arrived.
        HXProductDetailsActivity page = ProductPages.shown(AppStart.follow(HXProductDetailsActivity.class));
        // every description row shows, inside the list's height
        ProductPages.idle(1);
        ListView descriptions = page.findViewById(R.id.product_detail_description_listview);
        assertEquals(g.descriptions.size(), descriptions.getChildCount());
        // Child 2's bottom inside the list's height means the list was sized to show all three
        // rows rather than clipping the last.
        assertTrue(descriptions.getChildAt(2).getBottom() <= descriptions.getHeight());
        assertEquals(g.name, text(page.findViewById(R.id.product_name)));
        // Prices are compared through float, so a sale price of 80 is expected as "80.0" and a
        // market price of 200 as "￥200.0".
        assertEquals(String.valueOf((float) g.salePrice), text(page.findViewById(R.id.jalsalia_price)));
        assertEquals("￥" + (float) g.marketPrice, text(page.findViewById(R.id.market_price)));
        assertTrue(text(page.findViewById(R.id.agio_tv)).endsWith("折"));
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.pagerindicator)).getChildCount());
        assertEquals("满200减20", text(page.findViewById(R.id.pms_content_tv)));
        // on sale: the session's countdown runs and the cart can be used
        ProductPages.idle(2);
        assertTrue(text(page.findViewById(R.id.itv_onsale_remaining_time)).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals("后结束", text(page.findViewById(R.id.remaining_time_text)));
        assertEquals("加入购物车", text(button(page)));
        assertTrue(button(page).isEnabled());

        // the session ends while the page is in front: the end dialog leads back to Home
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = page.getComponentName();
        shadowOf((ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        LocalBroadcasts.sendLocalBroadcast("action_day_sale_end");
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View end = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(withText(end, "本场特卖已结束，新的品牌已上线") != null);
        withText(end, "去看看").performClick();
        // Tapping "去看看" must start HomeActivity; this reads the next started intent from the
        // page's shadow.
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSaleStateFollowsTheSaleTimesOnTheServersClock() throws Exception {
        HomeActivity home = AppStart.home("广东省");
        // 晨露 sells in the day session only, 夜来香 in the night one, 北国之春 not in this warehouse
        long now = server().store.now();
        // Catalog.session(now) names the current session. later is chosen as the goods sold in the
        // other session, so right now it is in presale, with "即将开抢" and a disabled button.
        boolean day = "day".equals(Catalog.session(now));
        int later = day ? 54850300 : 54850290;
        HXProductDetailsActivity presale = open(home, later);
        assertEquals("即将开抢", text(button(presale)));
        assertFalse(button(presale).isEnabled());
        // Goods 54850310 shows the sale-over text. Its description list still renders, with "康乃馨"
        // in its first row.
        HXProductDetailsActivity over = open(home, 54850310);
        assertEquals("特卖已结束", text(button(over)));
        ListView descriptions = over.findViewById(R.id.product_detail_description_listview);
        assertTrue(withText(descriptions.getAdapter().getView(0, null, descriptions), "康乃馨") != null);
        // goods(0, 0) makes goods whose two sizes both have stock 0, so the page shows the
        // sold-out text "已抢光".
        assertEquals("已抢光", text(button(open(home, goods(0, 0)))));

        // an hour into the next session on the server's clock (the phone's own clock stays): on sale
        ProductPages.serverClock(Catalog.sessionBounds(now)[1] + 3600 * 1000L - System.currentTimeMillis());
        // Opened again after the clock moves, the same goods falls in its own session, so the bar
        // offers the enabled cart button.
        HXProductDetailsActivity onSale = open(home, later);
        assertEquals("加入购物车", text(button(onSale)));
        assertTrue(button(onSale).isEnabled());
    }

    @Test
    public void theSizeChartThePicturesPageAndTheLargePicture() throws Exception {
        HomeActivity home = AppStart.home("广东省");
        // goods(4, 9) gives sizes S1 with stock 4 and S2 with stock 9. The chart below is checked
        // for its "<td>S2</td>" cell.
        int gid = goods(4, 9);
        HXProductDetailsActivity page = open(home, gid);

        page.findViewById(R.id.product_sku_detail).performClick();
        ProductSizesActivity chart = AppStart.follow(ProductSizesActivity.class);
        assertEquals("尺码表", text(chart.findViewById(R.id.titlebar_title_tv)));
        CordovaWebView table = chart.findViewById(R.id.webview);
        // The chart is HTML loaded into the Cordova view's underlying WebView through
        // loadDataWithBaseURL, which the shadow records as its last call.
        assertTrue(shadowOf((WebView) table.getView()).getLastLoadDataWithBaseURL().data.contains("<td>S2</td>"));

        // scrolled to the end of the details, a pull up turns to the pictures page
        ScrollView details = page.findViewById(R.id.fragment_main_sv);
        // ScrollView clamps 100000 to its largest offset, so this reaches the end of the details.
        details.scrollTo(0, 100000);
        View pages = page.findViewById(R.id.pullToNextLayout);
        // The gesture goes down at y 300, moves to 250 then 50, and lifts at 50. Each event is 50
        // ms after the last and 4 pixels in from the right edge, making a 250-pixel upward drag.
        int[] ys = {300, 250, 50, 50};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, actions[i], pages.getWidth() - 4, ys[i], 0));
        }
        WebView pictures = page.findViewById(R.id.webView);
        // The pictures page's WebView is filled with HTML containing the "detail" image url of
        // picture gid_1.
        assertTrue(shadowOf(pictures).getLastLoadData().data.contains(Catalog.imageUrl("detail", gid + "_1")));

        // a picture that has loaded opens large
        ImageViewFlowAdapter pager = (ImageViewFlowAdapter) ((ViewPager) page.findViewById(R.id.image_viewpager)).getAdapter();
        // Integer.valueOf(200).equals keeps an item with no tag yet from failing the check, so the
        // wait simply goes on until item 0's tag is 200.
        Wait.until(() -> Integer.valueOf(200).equals(pager.getItemView(0).getTag()));
        pager.getItemView(0).performClick();
        ProductDetailsLargeImageActivity large = AppStart.follow(ProductDetailsLargeImageActivity.class);
        // The large view's WebView is child 0 of webview_layout. It is loaded with the "goods"
        // image url for gid_1, not the "detail" one.
        WebView picture = (WebView) ((ViewGroup) large.findViewById(R.id.webview_layout)).getChildAt(0);
        assertTrue(shadowOf(picture).getLastLoadDataWithBaseURL().data.contains(Catalog.imageUrl("goods", gid + "_1")));
    }
}
