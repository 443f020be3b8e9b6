package com.jalsalia.flower.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.cart.Shop;
import com.jalsalia.flower.notification.OrderTimerService;
import com.jalsalia.flower.time.ServerTimeControl;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.order.model.entity.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stubserver.Store;
import stubserver.StubServer;

/** The rules the cart and order jobs rest on: their deadlines. */
@RunWith(AppTestRunner.class)
public class OrderRulesTest {

    private static final long MIN = 60000;

    private static void near(long expected, long actual) {
        assertTrue(actual + " for " + expected, Math.abs(expected - actual) < MIN / 2);
    }

    @Test
    public void theHoldAndThePayDeadlineCountOnTheServersClock() throws Exception {
        Store store = StubServer.start().store;
        long offset = store.clockOffset;
        Shop.await(cb -> ServerTimeControl.getInstance().getServiceTime(cb));
        long gap = ServerTimeControl.getInstance().getTimeGapWithServerTime();
        try {
            // the server's clock is 10 minutes ahead of the phone's, as the app learns at start
            // (asked again until the answer of the app's own start-up request is behind us)
            store.clockOffset = offset + 10 * MIN;
            do {
                Shop.await(cb -> ServerTimeControl.getInstance().getServiceTime(cb));
                Thread.sleep(100);
            } while (Math.abs(ServerTimeControl.getInstance().getTimeGapWithServerTime() - gap - 10 * MIN) > MIN / 2);
            AppStart.signIn("clock" + System.nanoTime());
            Order order = Shop.buy(Shop.IVY, Shop.address("郑十", null));
            assertEquals(30 * 60, Long.parseLong(order.getHourglass()), 30);

            // the orders screen starts the unpaid-order timer: it counts from the order's time plus 30
            // minutes, on the server's clock
            OrderJobsTest.orders();
            Robolectric.buildService(OrderTimerService.class, Shop.timerRequest(OrderTimerService.action_name)).create().startCommand(0, 1);
            near(30 * MIN, OrderTimerService.orderTimerModels.stream().filter(m -> m.odersn.equals(order.orderSn))
                    .findFirst().get().expireTime);

            // the cart, emptied by the order, holds new goods 20 minutes; 5 minutes on, 15 more
            Wait.until(() -> "0".equals(Cart.getCartDetail().count));
            Shop.add(Shop.ROSES_11);
            near(20 * MIN, Cart.getRemainingTime());
            store.clockOffset += 5 * MIN;
            Shop.await(cb -> Cart.requestCartProducts(AppStart.app(), cb));
            near(15 * MIN, Cart.getRemainingTime());
            // past its end the cart is empty and the goods are back in stock
            int stock = store.catalog.size(Shop.ROSES_11).stock;
            store.clockOffset += 16 * MIN;
            Shop.await(cb -> Cart.requestCartProducts(AppStart.app(), cb));
            assertEquals("0 0", Cart.getCartDetail().count + " " + Cart.getRemainingTime());
            assertEquals(stock + 1, store.catalog.size(Shop.ROSES_11).stock);
        } finally {
            store.clockOffset = offset;
            Shop.await(cb -> ServerTimeControl.getInstance().getServiceTime(cb));
        }
    }
}
