/*
 * Checks the size chips and add-to-cart on the product page against goods the test creates on the
 * stub server. The first test lowers a size's stock on the server, then cycles the activity from
 * pause to resume. It expects the page to fetch sizes again, disabling the sold-out chip while
 * keeping the chosen one. The second taps add to cart while signed out, signs in on LoginActivity,
 * and reads the server-side cart to find one unit added. It then checks the page's cart bar. Goods
 * and clock are reset after each test.
 */
package com.jalsalia.flower.product;

import static com.jalsalia.flower.product.ProductPages.button;
import static com.jalsalia.flower.product.ProductPages.chip;
import static com.jalsalia.flower.product.ProductPages.goods;
import static com.jalsalia.flower.product.ProductPages.open;
import static com.jalsalia.flower.product.ProductPages.server;
import static com.jalsalia.flower.product.ProductPages.text;
import static com.jalsalia.flower.product.ProductPages.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.product.ui.activity.HXProductDetailsActivity;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import stubserver.CartApi;
import stubserver.Store;
import stubserver.StubServer;

import java.util.List;

/** The sizes with live stock and add to cart; the sold-out and low-stock rules. */
@RunWith(AppTestRunner.class)
public class SizeCartTest {

    @After
    public void dropGoods() {
        ProductPages.dropGoods();
    }

    @Test
    public void theSizesFollowTheLiveStock() throws Exception {
        HomeActivity home = AppStart.home("广东省");
        // With stocks 6 and 5, S2's 5 shows the tip "仅剩5件" while S1's 6 shows none.
        int gid = goods(6, 5);
        ActivityController<HXProductDetailsActivity> controller = ProductPages.page(home, gid);
        HXProductDetailsActivity page = ProductPages.shown(controller.get());
        assertTrue(chip(page, "S1").isEnabled());
        chip(page, "S1").performClick();
        assertEquals("", tip(chip(page, "S1")));
        chip(page, "S2").performClick();
        assertEquals("仅剩5件", tip(chip(page, "S2")));
        // another buyer takes the last S1 and the user comes back to the page: S1 is sold out,
        // S2 stays chosen
        server().store.catalog.size(gid * 10L + 1 + "").stock = 0;
        // The controller runs the same activity instance through onPause to onResume, the return
        // path on which the page's sizes are expected to refresh. page keeps pointing at the live
        // instance.
        controller.pause().stop().restart().start().resume();
        Wait.until(() -> !chip(page, "S1").isEnabled());
        assertTrue(chip(page, "S2").isSelected());

        // a single size is picked by itself
        HXProductDetailsActivity single = open(home, goods(7));
        assertTrue(chip(single, "S1").isSelected());
    }

    @Test
    public void addToCartAsksToLogInThenAddsOneUnitAndTheBarShowsTheCart() throws Exception {
        // Clearing the stored user leaves the app signed out, so the cart tap leads to
        // LoginActivity.
        UserEntityKeeper.clear();
        // The nanoTime suffix, cut to at most eight digits, gives a fresh user name on each run.
        // The store keeps the password as its MD5.
        Store.Account a = server().store.createAccount("pd" + System.nanoTime() % 100000000, Store.md5("abc12345"));
        HomeActivity home = AppStart.home("广东省");
        // S2 has a single unit, so once that unit sits in the cart, the sizes fetched again show
        // S2 sold out.
        int gid = goods(9, 1);
        HXProductDetailsActivity page = open(home, gid);
        chip(page, "S2").performClick();
        button(page).performClick();

        LoginActivity login = AppStart.follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.userName_ET)).setText(a.userName);
        ((EditText) login.findViewById(R.id.passWord_ET)).setText("abc12345");
        login.findViewById(R.id.login_BTN).performClick();
        String size = gid * 10L + 2 + "";
        // The line appears in the server's cart only after the login finishes the pending add. It
        // is expected to hold size gid*10+2 with num 1.
        Wait.until(() -> cart(a).size() == 1);
        assertEquals(size, cart(a).get(0).sizeId);
        assertEquals(1, cart(a).get(0).num);

        // the sizes are fetched again (the last S2 is in the cart now) and the bar shows the cart
        // with its hold time
        Wait.until(() -> !chip(page, "S2").isEnabled());
        // Two idle seconds let the cart bar fill in its count and hold-time ticker.
        ProductPages.idle(2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cart_info_layout).getVisibility());
        assertEquals("1", text(page.findViewById(R.id.cart_count)));
        assertTrue(text(page.findViewById(R.id.cart_ticker_tv)).length() > 0);
        page.findViewById(R.id.cart_all_layout).performClick();
        AppStart.follow(CartMainActivity.class);
    }

    /**
     * Reads the account's cart lines straight from the store. The checked ApiError is wrapped, so
     * callers, including the Wait.until lambda, need no throws clause.
     */
    private static List<CartApi.Line> cart(Store.Account a) {
        try {
            return CartApi.cart(server().store, a.userId).lines;
        } catch (StubServer.ApiError e) {
            throw new AssertionError(e);
        }
    }
}
