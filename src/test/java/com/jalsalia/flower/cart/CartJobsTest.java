package com.jalsalia.flower.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.cart.ui.HXNewCheckoutMainFragment;
import com.jalsalia.flower.cart.ui.fragment.HXCartFragment;
import com.jalsalia.flower.notification.CartTimerService;
import com.jalsalia.flower.notification.OrderTimerService;
import com.jalsalia.flower.order.AddressJobTest;
import com.jalsalia.flower.order.ui.HXOrderPayActivity;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.ui.fragment.HXAddressSelectFragment;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.ui.AddressActivity;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import stubserver.CartApi;
import stubserver.OrderApi;
import stubserver.Store;
import stubserver.StubServer;

/** The cart from Home's cart icon, the checkout, and the cart's reminder. */
@RunWith(AppTestRunner.class)
public class CartJobsTest {

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the root
     * lacks it.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Home's cart icon: the cart screen, once it shows the number of items. */
    static ViewGroup cart(HomeActivity home, int items) {
        // Waiting for the exact row count ensures the cart answer is drawn; a count that never
        // matches ends in Wait's 15-second timeout.
        home.findViewById(R.id.mycart).performClick();
        CartMainActivity cart = AppStart.follow(CartMainActivity.class);
        ViewGroup list = cart.findViewById(R.id.cart_list_layout);
        Wait.until(() -> list.getChildCount() == items);
        // Returns the content root, so callers use findViewById on it and reach the Activity
        // through getContext.
        return (ViewGroup) cart.findViewById(android.R.id.content);
    }

    /**
     * The dialog's negative button is the one that deletes, as the waits after each call expect a
     * row fewer.
     */
    static void deleteItem(ViewGroup screen, int index) {
        ((ViewGroup) screen.findViewById(R.id.cart_list_layout)).getChildAt(index).findViewById(R.id.cart_item_delete_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void theCartShowsTheHeldGoodsWithTheHoldCountdownLeadsToCheckoutAndEmpties() throws Exception {
        // start returns the one shared server, whose store the test reads directly.
        Store store = StubServer.start().store;
        Store.Account user = AppStart.signIn("cart" + System.nanoTime());
        HomeActivity home = AppStart.home("广东省");
        // Stock is read before adding, so after the sunflower is deleted the assert can check that
        // its hold was given back.
        int stock = store.catalog.size(Shop.SUNFLOWER).stock;
        Shop.add(Shop.ROSES_11);
        Shop.add(Shop.SUNFLOWER);
        // The ticker on Home appears once the cart hold exists, which is the signal that both adds
        // are in.
        Wait.until(() -> home.findViewById(R.id.cart_ticker_tv).getVisibility() == View.VISIBLE);
        ViewGroup screen = cart(home, 2);
        assertTrue(((CartMainActivity) screen.getContext()).getSupportFragmentManager().getFragments().get(0) instanceof HXCartFragment);
        View roses = ((ViewGroup) screen.findViewById(R.id.cart_list_layout)).getChildAt(0);
        // 129 for the roses leaves 218 − 129 = 89 for the sunflower in the total below.
        assertEquals("红玫瑰花束 尺码：11枝 ¥129.00 x1", text(roses, R.id.cart_item_name_tv) + " " + text(roses, R.id.cart_item_size_tv)
                + " " + text(roses, R.id.cart_item_price_tv) + " " + text(roses, R.id.cart_item_num_tv));
        assertEquals("¥218.00", text(screen, R.id.cart_total_tv));
        // The hold counts down from about 20:00; the pattern allows 19:40 to 19:59 for the time
        // the test takes.
        assertTrue(text(screen, R.id.cart_ticker_tv).matches("19:[45]\\d"));

        // no address yet: the checkout's address row asks for one, and the picker's "+" adds it
        screen.findViewById(R.id.cart_checkout_btn).performClick();
        // follow starts each Activity the app opens until the checkout is in front.
        CheckoutMainActivity checkout = AppStart.follow(CheckoutMainActivity.class);
        View row = checkout.findViewById(R.id.checkout_current_address);
        assertTrue(row.isShown());
        assertEquals("请选择收货地址", text(row, R.id.addresslist_item_name_tv));
        row.performClick();
        AddressActivity picker = AppStart.follow(AddressActivity.class);
        // The title bar's right button opens the form as a second AddressActivity, while the
        // picker stays underneath.
        picker.findViewById(R.id.titlebar_right_tv).performClick();
        AddressActivity form = AppStart.follow(AddressActivity.class);
        AddressJobTest.type(form, R.id.address_contact_name_et, "王五");
        AddressJobTest.type(form, R.id.address_contact_mobile_et, "13800000001");
        // Each choice list is picked at its first entry, in the form's order from day down to
        // street.
        AddressJobTest.pick(form, R.id.address_transport_day_tv, 0);
        AddressJobTest.pick(form, R.id.address_province_tv, 0);
        AddressJobTest.pick(form, R.id.address_city_tv, 0);
        AddressJobTest.pick(form, R.id.address_district_tv, 0);
        AddressJobTest.pick(form, R.id.address_street_tv, 0);
        AddressJobTest.type(form, R.id.address_detail_et, "天河路1号");
        AddressJobTest.save(form);
        // The picker's list shows only after its load, so both the view and the count of 1 are
        // awaited before position 0 is tapped.
        Wait.until(() -> picker.findViewById(R.id.address_list_lv) != null
                && ((ListView) picker.findViewById(R.id.address_list_lv)).getAdapter().getCount() == 1);
        ((ListView) picker.findViewById(R.id.address_list_lv)).performItemClick(null, 0, 0);
        // back at the checkout with it, priced for it
        Wait.until(() -> "王五".equals(text(row, R.id.addresslist_item_name_tv)));
        // The sum stays at the goods total of 218, so no freight is added for this address.
        Wait.until(() -> text(checkout.findViewById(android.R.id.content), R.id.checkout_sum_tv).equals("¥218.00"));
        // Finishing the checkout returns to the cart, whose screen root is still held.
        checkout.finish();
        // Row 1 is the sunflower; removing it must release its stock.
        deleteItem(screen, 1);
        Wait.until(() -> ((ViewGroup) screen.findViewById(R.id.cart_list_layout)).getChildCount() == 1);
        assertEquals(stock, store.catalog.size(Shop.SUNFLOWER).stock);
        deleteItem(screen, 0);
        // Deleting the last row shows the empty layout, and the server's cart is checked to have
        // no lines.
        Wait.until(() -> screen.findViewById(R.id.cart_empty_layout).isShown());
        assertTrue(CartApi.cart(store, user.userId).lines.isEmpty());
    }

    @Test
    public void deletingTheCheckoutsOnlyAddressAsksForAnotherAgain() {
        // The address exists before Home starts, so the checkout takes it as the one shown.
        AppStart.signIn("gone" + System.nanoTime());
        AddressInfo only = Shop.address("张三", null);
        HomeActivity home = AppStart.home("广东省");
        Shop.add(Shop.ROSES_11);
        cart(home, 1).findViewById(R.id.cart_checkout_btn).performClick();
        CheckoutMainActivity checkout = AppStart.follow(CheckoutMainActivity.class);
        View root = checkout.findViewById(android.R.id.content);
        // 129 is the roses alone, with no freight.
        Wait.until(() -> text(root, R.id.checkout_sum_tv).equals("¥129.00"));
        assertEquals("张三", text(root, R.id.addresslist_item_name_tv));
        // deleted as its edit screen deletes it: the checkout hears the list change
        Shop.await(done -> AddressCreator.getAddressController().deleteAddress(checkout, only, done));
        // The row falls back to its prompt once the checkout hears of the deletion.
        Wait.until(() -> "请选择收货地址".equals(text(root, R.id.addresslist_item_name_tv)));
    }

    @Test
    public void checkoutPricesTheCartForTheDefaultOrChosenAddressAndMakesTheOrders() {
        // Two addresses are made; the asserts show that 张三 is the default.
        Store.Account user = AppStart.signIn("checkout" + System.nanoTime());
        Shop.address("李四", "103101101101001");
        Shop.address("张三", null);
        HomeActivity home = AppStart.home("广东省");
        Shop.add(Shop.ROSES_11);
        Shop.add(Shop.IVY);
        cart(home, 2).findViewById(R.id.cart_checkout_btn).performClick();
        CheckoutMainActivity checkout = AppStart.follow(CheckoutMainActivity.class);
        assertTrue(checkout.getSupportFragmentManager().getFragments().get(0) instanceof HXNewCheckoutMainFragment);
        View root = checkout.findViewById(android.R.id.content);
        ViewGroup freights = checkout.findViewById(R.id.checkout_detail_freight_layout);
        // the default address, near the warehouse: the ivy's supplier pays 10 of freight
        Wait.until(() -> text(root, R.id.checkout_sum_tv).equals("¥174.00"));
        // The freight rows follow: 174 = 129 roses + 35 ivy + 10 freight.
        assertEquals("张三", text(root, R.id.addresslist_item_name_tv));
        assertEquals("花漾 免运费", text(freights.getChildAt(0), R.id.checkout_freight_item_name_tv) + " "
                + text(freights.getChildAt(0), R.id.checkout_freight_item_value_tv));
        // The second row is the ivy supplier's freight.
        assertEquals("¥10.00", text(freights.getChildAt(1), R.id.checkout_freight_item_value_tv));

        // another address, in Shanghai (far): chosen in the picker, the freight follows it
        root.findViewById(R.id.checkout_current_address).performClick();
        AddressActivity picker = AppStart.follow(AddressActivity.class);
        assertTrue(picker.getSupportFragmentManager().getFragments().get(0) instanceof HXAddressSelectFragment);
        // (the list is out of the screen while it loads)
        Wait.until(() -> picker.findViewById(R.id.address_list_lv) != null
                && ((ListView) picker.findViewById(R.id.address_list_lv)).getAdapter().getCount() == 2);
        ((ListView) picker.findViewById(R.id.address_list_lv)).performItemClick(null, 1, 1);
        // The far address raises the ivy's freight to 15: 164 + 15 = 179.
        Wait.until(() -> text(root, R.id.checkout_sum_tv).equals("¥179.00"));
        assertEquals("李四", text(root, R.id.addresslist_item_name_tv));
        assertEquals("¥15.00", text(freights.getChildAt(1), R.id.checkout_freight_item_value_tv));

        // The invoice row is opened before its title is typed.
        root.findViewById(R.id.checkout_bill_layout).performClick();
        ((EditText) root.findViewById(R.id.checkout_invoice_title_et)).setText("花信公司");
        // Submitting with two suppliers yields two orders.
        root.findViewById(R.id.checkout_submit_btn).performClick();
        // one order per supplier, with the invoice; the cart is empty, the timers count to their pay deadline
        Wait.until(() -> OrderApi.ordersOf(user.userId).size() == 2);
        // The first order carries the invoice title typed above.
        assertEquals("花信公司", OrderApi.ordersOf(user.userId).get(0).invoiceTitle);
        // The cart's count comes back as the string "0".
        Wait.until(() -> "0".equals(Cart.getCartDetail().count));
        // The timer request holds a map keyed by order number; its size of 2 means one deadline
        // per order.
        Map<?, ?> deadlines = (Map<?, ?>) Shop.timerRequest(OrderTimerService.action_name).getSerializableExtra(OrderTimerService.action_name);
        assertTrue(deadlines.containsKey(OrderApi.ordersOf(user.userId).get(1).orderSn) && deadlines.size() == 2);
        // After the orders, the app moves on to the pay screen.
        AppStart.follow(HXOrderPayActivity.class);
    }

    @Test
    public void fiveMinutesBeforeTheHoldEndsTheAppRemindsAndLeadsToTheCart() {
        AppStart.signIn("hold" + System.nanoTime());
        // The identity of the cart detail object is kept, so a new answer can be told apart by
        // reference.
        Object before = Cart.getCartDetail();
        HomeActivity home = AppStart.home("广东省");
        // Home asks for the (empty) cart as it starts: its answer first, or it would replace the hold
        Wait.until(() -> Cart.getCartDetail() != before);
        // The single hold starts here, after Home's own cart answer.
        Shop.add(Shop.VASE_SMALL);
        // in front, on Home: Home's dialog leads to the cart
        Shop.phone(true, HomeActivity.class);
        // Fifteen minutes of looper time on a hold of about twenty leaves about five, which is
        // when the reminder falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        // The positive button of Home's reminder dialog leads to the cart.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        AppStart.follow(CartMainActivity.class);

        // behind (the reminder Home leaves with CartTimerService on exit): a notification opens the cart
        Shop.phone(false, HomeActivity.class);
        // The service is started directly with a 1000 ms delay, and the one-second idle below lets
        // it post its notification.
        Robolectric.buildService(CartTimerService.class, new Intent().putExtra(CartTimerService.EXTRA_DELAYED_TIME, 1000L))
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Notification n = Shop.notification();
        // The notification's text is the five-minute string resource.
        assertEquals(home.getString(R.string.cart_notication_5_content), n.extras.getCharSequence(Notification.EXTRA_TEXT));
        // Opening the intent saved in the notification's content PendingIntent gives the cart
        // screen.
        assertTrue(AppStart.open(shadowOf(n.contentIntent).getSavedIntent()) instanceof CartMainActivity);
    }
}
