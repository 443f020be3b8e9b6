package com.synerel.sdk.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.CartApi;
import stubserver.StubServer;
import stubserver.Store;

/** J20: the cart screen shows what the user added, held for a limited time; an item can go. */
@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class CartScreenTest {

    /** the red roses: 11 and 19 stems */
    static final String ROSES_11 = "548502601", ROSES_19 = "548502602";

    private StubServer server;
    private Store.Account user;

    /** Signs a new user in (each test its own). */
    public static Store.Account signIn(StubServer server, String prefix) throws Exception {
        Store.Account a = server.store.issueToken(server.store.createAccount(prefix + System.nanoTime(), Store.md5("secret1")));
        UserEntity e = new UserEntity();
        e.userId = a.userId;
        e.userName = a.userName;
        e.userToken = a.token;
        e.userSecret = a.secret;
        UserEntityKeeper.writeAccessToken(e);
        return a;
    }

    /** Adds one unit as the product page does; returns the failure, or null. */
    public static VipAPIStatus add(String sizeId) {
        final AtomicReference<Object> done = new AtomicReference<Object>();
        Cart.addToCart(BaseApplication.getAppContext(), sizeId, "1", new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                done.set("ok");
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                done.set(status);
            }
        });
        Wait.until(() -> done.get() != null);
        return done.get() instanceof VipAPIStatus ? (VipAPIStatus) done.get() : null;
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        user = signIn(server, "cart");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void twoSizesShowWithTheHoldCountdownAndOneCanBeDeleted() throws Exception {
        int stock19 = server.store.catalog.size(ROSES_19).stock;
        assertEquals(null, add(ROSES_11));
        assertEquals(null, add(ROSES_19));
        assertEquals(stock19 - 1, server.store.catalog.size(ROSES_19).stock);

        CartMainActivity activity = Robolectric.buildActivity(CartMainActivity.class).setup().get();
        final ViewGroup list = (ViewGroup) activity.findViewById(R.id.cart_list_layout);
        Wait.until(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("红玫瑰花束", text(first, R.id.cart_item_name_tv));
        assertEquals("尺码：11枝", text(first, R.id.cart_item_size_tv));
        assertEquals("尺码：19枝", text(second, R.id.cart_item_size_tv));
        assertEquals("¥129.00", text(second, R.id.cart_item_price_tv));
        assertEquals("¥258.00", text(activity.findViewById(android.R.id.content), R.id.cart_total_tv));
        // the hold: 20 minutes from the last add, counting down
        String ticker = text(activity.findViewById(android.R.id.content), R.id.cart_ticker_tv);
        assertTrue(ticker, ticker.matches("1\\d:\\d\\d|20:00"));
        assertTrue(Cart.getRemainingTime() > CartApi.HOLD_MS - 60000);

        // delete the 19 stems: asked first, then gone, and back in stock
        second.findViewById(R.id.cart_item_delete_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> list.getChildCount() == 1);
        assertEquals("尺码：11枝", text(list.getChildAt(0), R.id.cart_item_size_tv));
        assertEquals(stock19, server.store.catalog.size(ROSES_19).stock);
        assertEquals(1, CartApi.cart(server.store, user.userId).lines.size());
    }

    @Test
    public void anEndedHoldPutsTheGoodsBackAndTheCartIsEmpty() throws Exception {
        int stock = server.store.catalog.size(ROSES_11).stock;
        assertEquals(null, add(ROSES_11));
        long offset = server.store.clockOffset;
        server.store.clockOffset = offset + CartApi.HOLD_MS + 1000;
        try {
            CartMainActivity activity = Robolectric.buildActivity(CartMainActivity.class).setup().get();
            final View empty = activity.findViewById(R.id.cart_empty_layout);
            Wait.until(() -> Cart.getCartDetail() != null && "0".equals(Cart.getCartDetail().count));
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(stock, server.store.catalog.size(ROSES_11).stock);
        } finally {
            server.store.clockOffset = offset;
        }
    }
}
