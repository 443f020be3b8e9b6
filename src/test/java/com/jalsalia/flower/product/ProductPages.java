package com.jalsalia.flower.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.product.ui.activity.HXProductDetailsActivity;
import com.jalsalia.flower.time.ServerTimeControl;
import com.jalsalia.flower.ui.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Catalog;
import stubserver.StubServer;

/** The product page as a user reaches it from Home, and goods of a test's own on the stand-in. */
public final class ProductPages {

    private static final AtomicInteger NEXT_GID = new AtomicInteger(77000000);

    private ProductPages() {
    }

    static StubServer server() {
        return StubServer.start();
    }

    /**
     * New goods of brand 花漾 (on sale in every session) with one size per stock given, named
     * S1, S2 ...; the size ids are gid*10+k. dropGoods() takes them away again.
     */
    static int goods(int... stocks) {
        Catalog.Goods g = new Catalog.Goods();
        g.gid = NEXT_GID.incrementAndGet();
        g.brandId = 101;
        g.name = "测试花束" + g.gid;
        g.marketPrice = 200;
        g.salePrice = 80;
        for (int k = 0; k < stocks.length; k++) {
            Catalog.Size s = new Catalog.Size();
            s.sizeId = String.valueOf(g.gid * 10L + k + 1);
            s.name = "S" + (k + 1);
            s.stock = stocks[k];
            g.sizes.add(s);
            server().store.catalog.goodsBySize.put(s.sizeId, g);
        }
        server().store.catalog.goods.put(g.gid, g);
        return g.gid;
    }

    /** Takes the test's goods out of the catalogue and puts the server's clock back. */
    static void dropGoods() {
        if (server().store.clockOffset != 0) {
            serverClock(0);
        }
        server().store.catalog.goods.values().removeIf(g -> g.gid > 77000000);
        server().store.catalog.goodsBySize.values().removeIf(g -> g.gid > 77000000);
    }

    /** Home's goods cell opens the product this way; the page in front once its data is in. */
    static HXProductDetailsActivity open(HomeActivity home, int gid) {
        return shown(page(home, gid).get());
    }

    /** The same, with the page's lifecycle at hand (to leave it and come back). */
    static ActivityController<HXProductDetailsActivity> page(HomeActivity home, int gid) {
        ProductDetails.enterProductDetails(home, gid);
        Intent next;
        do {
            next = shadowOf(AppStart.app()).getNextStartedActivity();
        } while (!HXProductDetailsActivity.class.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(HXProductDetailsActivity.class, next).setup();
    }

    static HXProductDetailsActivity shown(HXProductDetailsActivity page) {
        Wait.until(() -> page.findViewById(R.id.product_name) != null
                && text(page.findViewById(R.id.product_name)).length() > 0);
        return page;
    }

    /** The bottom bar's button: add to cart, or add to / remove from favourites. */
    static TextView button(Activity page) {
        return page.findViewById(R.id.product_foot_layout).findViewById(R.id.btn_add_cart);
    }

    /** The size chip with the name. */
    static View chip(Activity page, String name) {
        ViewGroup flow = page.findViewById(R.id.product_details_sku_flow);
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (name.equals(text(flow.getChildAt(i).findViewById(R.id.sku_btn)))) {
                return flow.getChildAt(i);
            }
        }
        throw new AssertionError("no size " + name);
    }

    /** The low-stock tip over a chip, "" when it is not shown. */
    static String tip(View chip) {
        TextView pop = chip.findViewById(R.id.sku_pop);
        return pop.getVisibility() == View.VISIBLE ? text(pop) : "";
    }

    /** The view under root that shows the text, null when none does. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(text(root))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Sets the stand-in's clock that far ahead of this machine's; the phone hears of a time change
     * and takes the server's time again.
     */
    public static void serverClock(long offset) {
        server().store.clockOffset = offset;
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        Wait.until(() -> Math.abs(ServerTimeControl.getInstance().getTimeGapWithServerTime() - offset) < 5000);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
