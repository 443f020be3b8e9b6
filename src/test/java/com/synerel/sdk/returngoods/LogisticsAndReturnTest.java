package com.synerel.sdk.returngoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.logistics.ui.LogisticsActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.CreateOrderParam;
import com.synerel.sdk.returngoods.ui.ReturnInfoActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnApplyActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.OrderApi;
import stubserver.ReturnApi;
import stubserver.Store;
import stubserver.StubServer;

/** J24 and J25 as a user: the logistics of a shipped order; a return applied for, then its detail. */
@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class LogisticsAndReturnTest {

    /** the red roses, 11 stems */
    private static final String ROSES_11 = "548502601";

    private Order order;

    /** Runs a call and waits for its answer: the data, or the failure's VipAPIStatus. */
    private static Object await(java.util.function.Consumer<VipAPICallback> call) {
        final AtomicReference<Object> got = new AtomicReference<Object>();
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
        return got.get();
    }

    /** A new user with an address buys the roses; the order is the current one. */
    @Before
    @SuppressWarnings("unchecked")
    public void buy() throws Exception {
        StubServer server = StubServer.start();
        Store.Account a = server.store.issueToken(server.store.createAccount("ret" + System.nanoTime(), Store.md5("pw")));
        UserEntity user = new UserEntity();
        user.userId = a.userId;
        user.userToken = a.token;
        user.userSecret = a.secret;
        UserEntityKeeper.writeAccessToken(user);
        AddressInfo info = new AddressInfo();
        info.consignee = "王五";
        info.mobile = "13900000002";
        info.streetId = "103101101101001";
        info.address = "世纪大道8号";
        info.transportDay = "1";
        AddressInfo saved = (AddressInfo) await(cb -> AddressCreator.getAddressController()
                .submitAddress(BaseApplication.getAppContext(), info, cb));
        assertTrue(!(await(cb -> Cart.addToCart(BaseApplication.getAppContext(), ROSES_11, "1", cb)) instanceof VipAPIStatus));
        CreateOrderParam param = new CreateOrderParam();
        param.addressId = saved.addressId;
        order = ((List<Order>) await(cb -> OrderCreator.getOrderController()
                .createOrder(BaseApplication.getAppContext(), param, cb))).get(0);
        OrderCreator.getOrderController().setCurrentOrder(order);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theLogisticsOfAShippedOrderShowItsTimeline() {
        OrderApi.setStatus(order.orderSn, OrderApi.SHIPPED, null);
        LogisticsActivity screen = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        ListView timeline = screen.findViewById(R.id.order_logistics_lv);
        Wait.until(() -> timeline.getAdapter() != null && timeline.getAdapter().getCount() == 3);
        assertEquals(order.orderSn, text(screen, R.id.order_sn_tv));
        assertEquals("SF" + order.orderSn, text(screen, R.id.order_logistics_sn_tv));
        assertEquals("顺丰速运", text(screen, R.id.order_logistics_web_tv));
        shadowOf(timeline).populateItems();
        // the latest step first
        assertEquals("快件已到达转运中心，正在发往目的地",
                ((TextView) timeline.getChildAt(0).findViewById(R.id.logistics_remark_tv)).getText().toString());
    }

    @Test
    public void aReturnIsAppliedForAndItsDetailShowsTheNewStatus() {
        OrderApi.setStatus(order.orderSn, OrderApi.RECEIVED, null);
        Activity apply = Robolectric.buildActivity(ReturnApplyActivity.class).setup().get();
        View next = apply.findViewById(R.id.return_apply_next_bt);
        assertTrue(!next.isEnabled());
        ((CheckBox) apply.findViewById(R.id.return_apply_agree_cb)).setChecked(true);
        next.performClick();
        Activity flow = next(apply);
        flow.findViewById(R.id.return_flow_next_bt).performClick();
        Activity explain = next(flow);

        // the roses can go back: pick them and a reason, then commit
        ListView goods = explain.findViewById(R.id.return_goods_lv);
        Wait.until(() -> goods.getAdapter().getCount() == 1);
        shadowOf(goods).populateItems();
        View row = goods.getChildAt(0);
        assertTrue(row.findViewById(R.id.return_goods_cb).isEnabled());
        row.findViewById(R.id.return_goods_reason_tv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        explain.findViewById(R.id.return_goods_commit_bt).performClick();
        Wait.until(explain::isFinishing);
        assertEquals(ReturnApi.ACCEPTED, OrderApi.find(order.orderSn).status);
        Activity finish = next(explain);
        assertEquals("花信华东退货组", text(finish, R.id.return_finish_consignee_tv));

        // the detail: the new status, the refund and where to send the goods
        ReturnInfoActivity info = Robolectric.buildActivity(ReturnInfoActivity.class).setup().get();
        Wait.until(() -> text(info, R.id.return_status_tv).length() > 0);
        assertEquals("退货已受理，请寄回商品", text(info, R.id.return_status_tv));
        assertEquals("花信华东退货组", text(info, R.id.return_name_tv));
        assertEquals(View.VISIBLE, info.findViewById(R.id.return_info_address_layout).getVisibility());
        assertTrue(info.findViewById(R.id.step2).isSelected());
        assertTrue(!info.findViewById(R.id.step3).isSelected());
        assertEquals(order.amounts.payTotal, text(info, R.id.return_total_tv));
    }
}
