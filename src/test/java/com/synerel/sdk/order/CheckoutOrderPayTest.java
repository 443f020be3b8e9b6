package com.synerel.sdk.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartScreenTest;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.statistics.config.CpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.CartApi;
import stubserver.OrderApi;
import stubserver.StubServer;
import stubserver.Store;

/** J21-J23: checkout makes the orders, the payment stand-in leaves them unpaid, cancel. */
@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class CheckoutOrderPayTest {

    static final String VASE_SMALL = "548502621", PINK_9 = "548502701", SUNFLOWER = "548502611", ROSES_11 = "548502601";

    private StubServer server;
    private Store.Account user;
    private String addressId;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        user = CartScreenTest.signIn(server, "order");
        // the user shops in the east warehouse and lives in Guangdong (south)
        CpConfig.warehouse = "VIP_SH";
        AddressInfo info = new AddressInfo();
        info.consignee = "张三";
        info.mobile = "13800138000";
        info.streetId = "104104101101001";
        info.address = "天河路1号";
        info.transportDay = "1";
        info.isDefault = true;
        addressId = ((AddressInfo) await(cb -> AddressCreator.getAddressController().submitAddress(
                BaseApplication.getAppContext(), info, cb))).addressId;
    }

    @After
    public void tearDown() {
        CpConfig.warehouse = null;
    }

    interface Call {
        void run(VipAPICallback cb);
    }

    /** Runs a call and waits for its answer: the data, or the failure's VipAPIStatus. */
    static Object await(Call call) {
        final AtomicReference<Object> got = new AtomicReference<Object>();
        call.run(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                got.set(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                got.set(status);
            }
        });
        Wait.until(() -> got.get() != null);
        return got.get();
    }

    @SuppressWarnings("unchecked")
    private List<Order> createOrder(String sizeId) {
        assertEquals(null, CartScreenTest.add(sizeId));
        CreateOrderParam param = new CreateOrderParam();
        param.addressId = addressId;
        return (List<Order>) await(cb -> OrderCreator.getOrderController().createOrder(
                BaseApplication.getAppContext(), param, cb));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkoutShowsTheFreightPerSupplierAndMakesTheOrders() throws Exception {
        assertEquals(null, CartScreenTest.add(VASE_SMALL));
        assertEquals(null, CartScreenTest.add(PINK_9));
        CheckoutMainActivity a = Robolectric.buildActivity(CheckoutMainActivity.class).setup().get();
        // the default address, and the amounts for it: 69 + 169, the vase's supplier pays the far freight
        Wait.until(() -> "¥253.00".equals(text(a, R.id.checkout_sum_tv)));
        assertEquals("张三", text(a, R.id.addresslist_item_name_tv));
        assertEquals("¥238.00", text(a, R.id.checkout_goods_total_value_tv));
        ViewGroup freights = (ViewGroup) a.findViewById(R.id.checkout_detail_freight_layout);
        assertEquals(2, freights.getChildCount());
        assertEquals("花漾 运费", ((TextView) freights.getChildAt(0).findViewById(R.id.checkout_freight_item_name_tv)).getText().toString());
        assertEquals("¥15.00", ((TextView) freights.getChildAt(0).findViewById(R.id.checkout_freight_item_value_tv)).getText().toString());
        assertEquals("免运费", ((TextView) freights.getChildAt(1).findViewById(R.id.checkout_freight_item_value_tv)).getText().toString());

        a.findViewById(R.id.checkout_submit_btn).performClick();
        Wait.until(() -> OrderApi.ordersOf(user.userId).size() == 2);
        Wait.until(() -> Cart.getCartDetail() != null && "0".equals(Cart.getCartDetail().count));
        assertTrue(CartApi.cart(server.store, user.userId).lines.isEmpty());
        // one order per supplier, unpaid; the pay screen comes next
        for (OrderApi.Order o : OrderApi.ordersOf(user.userId)) {
            assertEquals(OrderApi.UNPAID, o.status);
        }
        assertEquals(OrderPayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payingAnswersUnpaidAndTheOrderStaysUnpaidUntilATestApprovesIt() {
        String sn = createOrder(SUNFLOWER).get(0).orderSn;
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class).setup().get();
        assertEquals(sn, text(pay, R.id.order_sn_tv));
        assertEquals("¥89.00", text(pay, R.id.order_pay_total_tv));
        pay.findViewById(R.id.pay_type_weixin_rb).performClick();
        pay.findViewById(R.id.order_pay_commit_btn).performClick();
        Wait.until(() -> "支付未完成，订单待支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(OrderApi.UNPAID, OrderApi.find(sn).status);
        assertFalse(OrderApi.find(sn).paid);

        // only a test's own call makes the billing stand-in answer paid
        OrderApi.approvePayment(sn);
        OrderPayActivity again = Robolectric.buildActivity(OrderPayActivity.class).setup().get();
        again.findViewById(R.id.pay_type_weixin_rb).performClick();
        again.findViewById(R.id.order_pay_commit_btn).performClick();
        Wait.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(OrderApi.PAID, OrderApi.find(sn).status);
    }

    @Test
    public void cancelFromTheUnpaidDetailCancelsItAndPutsTheGoodsBack() throws Exception {
        int stock = server.store.catalog.size(ROSES_11).stock;
        Order order = createOrder(ROSES_11).get(0);
        assertEquals(stock - 1, server.store.catalog.size(ROSES_11).stock);
        OrderCreator.getOrderController().setCurrentOrder(order);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        final View cancel = a.findViewById(R.id.titlebar_right_tv);
        Wait.until(() -> cancel.getVisibility() == View.VISIBLE && text(a, R.id.order_status_tv).equals("待支付"));
        assertEquals("张三", text(a, R.id.order_consignee_tv));
        cancel.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> OrderApi.find(order.orderSn).status == OrderApi.CANCELLED);
        assertEquals(stock, server.store.catalog.size(ROSES_11).stock);
        Wait.until(a::isFinishing);
    }

    @Test
    public void anEmptyCartAtCheckoutGetsTheServersMessage() {
        CheckoutMainActivity a = Robolectric.buildActivity(CheckoutMainActivity.class).setup().get();
        Wait.until(() -> a.findViewById(R.id.checkout_current_address).getVisibility() == View.VISIBLE);
        ShadowToast.reset();
        a.findViewById(R.id.checkout_submit_btn).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("购物车是空的，请先挑选商品", ShadowToast.getTextOfLatestToast());
        assertTrue(OrderApi.ordersOf(user.userId).isEmpty());
    }
}
