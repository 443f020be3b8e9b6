package com.jalsalia.flower.cart;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.Wait;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.CreateOrderParam;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * What a signed-in shopper has made before a job starts, through the app's own cart, address and
 * order calls (goods in the cart, an address, an order), and the phone around the app (in front or
 * behind, its notifications, the requests to the unpaid-order timer).
 */
public final class Shop {

    /** sizes of goods on sale all day in the south (VIP_NH) */
    public static final String ROSES_11 = "548502601", SUNFLOWER = "548502611", VASE_SMALL = "548502621",
            PINK_9 = "548502701", IVY = "548502801";

    private Shop() {
    }

    /** Runs a call of the app and waits for its answer, a success: the data ("" for none). */
    public static Object await(Consumer<VipAPICallback> call) {
        AtomicReference<Object> got = new AtomicReference<Object>();
        call.accept(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                got.set(data == null ? "" : data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                got.set(status);
            }
        });
        Wait.until(() -> got.get() != null);
        assertFalse(String.valueOf(got.get()), got.get() instanceof VipAPIStatus);
        return got.get();
    }

    /** One unit of the size into the cart, as the product page adds it. */
    public static void add(String sizeId) {
        await(cb -> Cart.addToCart(AppStart.app(), sizeId, "1", cb));
    }

    /** A new address of the signed-in user on the street (Guangzhou when null), made the default. */
    public static AddressInfo address(String consignee, String streetId) {
        AddressInfo a = new AddressInfo();
        a.consignee = consignee;
        a.mobile = "13800138000";
        a.streetId = streetId == null ? "104104101101001" : streetId;
        a.address = "天河路1号";
        a.transportDay = "1";
        a.isDefault = true;
        return (AddressInfo) await(cb -> AddressCreator.getAddressController().submitAddress(AppStart.app(), a, cb));
    }

    /** The size bought: into the cart, then ordered to the address; the new order, unpaid. */
    @SuppressWarnings("unchecked")
    public static Order buy(String sizeId, AddressInfo to) {
        add(sizeId);
        CreateOrderParam p = new CreateOrderParam();
        p.addressId = to.addressId;
        return ((List<Order>) await(cb -> OrderCreator.getOrderController().createOrder(AppStart.app(), p, cb))).get(0);
    }

    /** The app's process in front (with the screen on top) or behind, as the system reports it. */
    public static void phone(boolean inFront, Class<?> top) {
        ActivityManager am = (ActivityManager) AppStart.app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(AppStart.app().getPackageName(), 1, null);
        p.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(p));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(AppStart.app(), top);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** The latest notification, once there is one: its text, and its tap as the system delivers it. */
    public static Notification notification() {
        NotificationManager nm = (NotificationManager) AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Wait.until(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    /** The next request to the unpaid-order timer that carries the extra (the app sends some off the main thread). */
    public static Intent timerRequest(String extra) {
        AtomicReference<Intent> found = new AtomicReference<Intent>();
        Wait.until(() -> {
            for (Intent i; found.get() == null && (i = shadowOf(AppStart.app()).getNextStartedService()) != null; ) {
                found.set(i.hasExtra(extra) ? i : null);
            }
            return found.get() != null;
        });
        return found.get();
    }
}
