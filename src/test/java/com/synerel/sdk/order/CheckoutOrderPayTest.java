/*
 * Signs in, saves a delivery address through AddressCreator's controller, opens
 * CheckoutMainActivity and submits with nothing in the cart. It waits for the address panel before
 * clicking, then resets toasts so the wait catches only the submit's toast. Finally it checks the
 * toast text and that OrderApi holds no order for the account.
 */
package com.synerel.sdk.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderApi;
import stubserver.Store;

/** The SDK's checkout on its own: an empty cart submitted makes no order and shows the server's message. */
@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class CheckoutOrderPayTest {

    @Test
    public void anEmptyCartAtCheckoutGetsTheServersMessage() {
        // The account is kept for its userId, which the final check uses to look up orders.
        Store.Account a = AppStart.signIn("order" + System.nanoTime());
        AddressInfo home = new AddressInfo();
        home.consignee = "张三";
        home.mobile = "13800138000";
        home.streetId = "104104101101001";
        home.address = "天河路1号";
        home.transportDay = "1";
        // Saves the address with a null listener; the wait for the address panel below is what
        // shows it has arrived.
        AddressCreator.getAddressController().submitAddress(BaseApplication.getAppContext(), home, null);
        CheckoutMainActivity checkout = Robolectric.buildActivity(CheckoutMainActivity.class).setup().get();
        // Submits only after the current address is shown, so the page has loaded its data.
        Wait.until(() -> checkout.findViewById(R.id.checkout_current_address).getVisibility() == View.VISIBLE);
        ShadowToast.reset();
        checkout.findViewById(R.id.checkout_submit_btn).performClick();
        // Waits for any toast, then compares its text with the server's message.
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("购物车是空的，请先挑选商品", ShadowToast.getTextOfLatestToast());
        // No order was created for this account's userId.
        assertTrue(OrderApi.ordersOf(a.userId).isEmpty());
    }
}
