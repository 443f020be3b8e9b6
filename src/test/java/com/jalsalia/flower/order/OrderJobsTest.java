/*
 * Tests the order flows through the app's screens. bought makes a new user buy one size through
 * Shop and, unless the order is to stay unpaid, pays it and waits for its removal from the
 * unpaid-order timer before the stub server sets the wanted status. orders opens the order screen
 * from Home's menu, tab waits for a tab's list to hold a given number of rows, and detail opens a
 * row once it shows the wanted status. Each test follows one path: paying, tab badges and
 * cancelling, logistics, a return, and the reminder before an unpaid order closes. The helpers
 * share only the signed-in user and the stub server's records.
 */
package com.jalsalia.flower.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.cart.Shop;
import com.jalsalia.flower.cart.ui.fragment.HXOrderDetailFragment;
import com.jalsalia.flower.cart.ui.fragment.HXReturnGoodsListFragment;
import com.jalsalia.flower.notification.NoticationDialogActivity;
import com.jalsalia.flower.notification.OrderPrepayService;
import com.jalsalia.flower.notification.OrderTimerService;
import com.jalsalia.flower.order.ui.HXOrderPayActivity;
import com.jalsalia.flower.order.ui.HXOrderPayFailedActivity;
import com.jalsalia.flower.ui.activity.HXPaySuccessActivity;
import com.jalsalia.flower.ui.activity.HXReturnInfoActivity;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.ui.activity.OrderActivity;
import com.synerel.sdk.logistics.ui.LogisticsActivity;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.returngoods.ui.activity.ReturnApplyActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnExplainActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnFinishActivity;
import com.synerel.sdk.returngoods.ui.activity.ReturnFlowExplainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.OrderApi;
import stubserver.ReturnApi;

/** The orders from Home's menu, and the unpaid order's reminder. */
@RunWith(AppTestRunner.class)
public class OrderJobsTest {

    /**
     * Returns a String so that several fields can be joined and compared in one assert.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A new user with an address buys the size, pays unless it stays unpaid, and the order is moved on to the status. */
    static Order bought(String sizeId, int status) {
        // A unique name gives each test an account with no orders, so row counts and badges count
        // only this test's orders.
        AppStart.signIn("order" + System.nanoTime());
        Order order = Shop.buy(sizeId, Shop.address("王五", null));
        if (status != OrderApi.UNPAID) {
            // Approved before paying, so excutePay ends on the success screen; without it the
            // payment stays unpaid, as the first test shows.
            OrderApi.approvePayment(order.orderSn);
            // A bare activity built by Robolectric is enough to start the payment; no order screen
            // needs to be open.
            Pay.excutePay(Robolectric.buildActivity(Activity.class).setup().get(), order.orderSn, null);
            AppStart.follow(HXPaySuccessActivity.class);
            // paid: out of the unpaid-order timer
            Shop.timerRequest(OrderTimerService.action_ordersn);
        }
        // Moves a paid order straight to shipped or received; for UNPAID it leaves the order as it
        // is.
        OrderApi.setStatus(order.orderSn, status, null);
        return order;
    }

    /** From Home, the menu's orders: the order screen. */
    static OrderActivity orders() {
        HomeActivity home = AppStart.home("广东省");
        home.findViewById(R.id.myflower).performClick();
        home.findViewById(R.id.tvOrderManage).performClick();
        return AppStart.follow(OrderActivity.class);
    }

    static View tabView(OrderActivity orders, int index) {
        // The tabs are the children of viewtab's first child, counted from 0.
        return ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.viewtab)).getChildAt(0)).getChildAt(index);
    }

    /** The tab's badge ("" when hidden). */
    static String badge(OrderActivity orders, int index) {
        TextView tip = tabView(orders, index).findViewById(R.id.order_tab_tip);
        // A hidden badge reads "", not its old text, so an empty result means no badge is shown.
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
    }

    /** Taps the tab (0 all, 1 unpaid, 2 to receive); its list once it has the rows, laid out. */
    static ListView tab(OrderActivity orders, int index, int rows) {
        tabView(orders, index).performClick();
        // The tag FragmentPagerAdapter gives a page, built from the pager id and page index; the
        // fragment is found only once the pager has made it.
        String tag = "android:switcher:" + R.id.viewpager + ":" + index;
        Wait.until(() -> orders.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ListView list = orders.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.order_base_lv);
        // the orders the screen asked for, not those kept from an earlier answer
        Wait.until(() -> !OrderCreator.getOrderController().isReqOrders() && list.getAdapter().getCount() == rows);
        // Lays out the rows so callers can use getChildAt.
        shadowOf(list).populateItems();
        return list;
    }

    /** Taps the first row of the tab: the order's detail, once it shows its status. */
    static View detail(OrderActivity orders, int tab, String status) {
        // tab waits for exactly one row, so the first row is the single order in that tab.
        tab(orders, tab, 1).getChildAt(0).performClick();
        View root = AppStart.follow(OrderDetailActivity.class).findViewById(android.R.id.content);
        // The status loads after the screen opens; waiting on it keeps later reads from seeing an
        // empty screen.
        Wait.until(() -> text(root, R.id.order_status_tv).equals(status));
        return root;
    }

    @Test
    public void payingLeavesTheOrderUnpaidUntilATestApprovesThePayment() {
        Order order = bought(Shop.SUNFLOWER, OrderApi.UNPAID);
        // Tab 1 lists the unpaid orders; this user has just one.
        View row = tab(orders(), 1, 1).getChildAt(0);
        assertEquals(order.orderSn + " 待支付 ¥89.00", text(row, R.id.order_sn_tv) + " " + text(row, R.id.order_status_tv)
                + " " + text(row, R.id.order_pay_total_tv));
        row.findViewById(R.id.order_pay_btn).performClick();
        HXOrderPayActivity pay = AppStart.follow(HXOrderPayActivity.class);
        pay.findViewById(R.id.pay_type_weixin_rb).performClick();
        pay.findViewById(R.id.order_pay_commit_btn).performClick();
        // the billing stand-in answers unpaid: the app says so and shows the order to pay again
        HXOrderPayFailedActivity failed = AppStart.follow(HXOrderPayFailedActivity.class);
        assertEquals("支付未完成，订单待支付", ShadowToast.getTextOfLatestToast());
        assertEquals(order.orderSn, text(failed.findViewById(android.R.id.content), R.id.order_sn_tv));
        // The stub server still holds the order as unpaid, so the failed screen matches the
        // server, not just the click.
        assertEquals(OrderApi.UNPAID, OrderApi.find(order.orderSn).status);

        // Approving now lets the second try succeed; the failed screen has its own pay choice and
        // commit button.
        OrderApi.approvePayment(order.orderSn);
        failed.findViewById(R.id.pay_type_weixin_rb).performClick();
        failed.findViewById(R.id.order_pay_commit_btn).performClick();
        AppStart.follow(HXPaySuccessActivity.class).findViewById(R.id.order_list_btn).performClick();
        assertEquals(OrderApi.PAID, OrderApi.find(order.orderSn).status);
        // paid: out of the unpaid-order timer, and the orders are next
        assertEquals(order.orderSn, Shop.timerRequest(OrderTimerService.action_ordersn).getStringExtra(OrderTimerService.action_ordersn));
        AppStart.follow(OrderActivity.class);
    }

    @Test
    public void theOrderTabsHaveBadgesAndAnUnpaidOrderIsCancelledFromItsDetail() {
        Order shipped = bought(Shop.PINK_9, OrderApi.SHIPPED);
        // Made by the same user as in bought, with a second address, and left unpaid.
        Order unpaid = Shop.buy(Shop.VASE_SMALL, Shop.address("赵六", null));
        OrderActivity orders = orders();
        // One unpaid and one shipped order give tab 1 and tab 2 a badge of 1 each and the all tab
        // none; waited for, since the counts come from the server.
        Wait.until(() -> badge(orders, 0).isEmpty() && badge(orders, 1).equals("1") && badge(orders, 2).equals("1"));
        ListView all = tab(orders, 0, 2);
        // In the all tab the unpaid order is listed first and the shipped one second.
        assertEquals("待支付 已发货", text(all.getChildAt(0), R.id.order_status_tv) + " " + text(all.getChildAt(1), R.id.order_status_tv));
        assertEquals(shipped.orderSn, text(tab(orders, 2, 1).getChildAt(0), R.id.order_sn_tv));

        // the unpaid detail: its countdown and pay panel; cancelled from its title bar
        View root = detail(orders, 1, "待支付");
        // Just after buying, the countdown reads 29 and two more digits.
        assertTrue(text(root, R.id.order_time_ticker_tv).matches("29:\\d\\d"));
        assertTrue(root.findViewById(R.id.pay_commit_ll).isShown());
        assertEquals("¥79.00", text(root, R.id.order_panel_total_tv));
        root.findViewById(R.id.titlebar_right_tv).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wait.until(() -> OrderApi.find(unpaid.orderSn).status == OrderApi.CANCELLED);
        // Cancelling also takes the order off the unpaid-order timer.
        assertEquals(unpaid.orderSn, Shop.timerRequest(OrderTimerService.action_ordersn).getStringExtra(OrderTimerService.action_ordersn));
        // Tab 1's badge hides once no unpaid order is left.
        Wait.until(() -> badge(orders, 1).isEmpty());
    }

    @Test
    public void aShippedOrdersDetailLeadsToItsLogistics() {
        Order order = bought(Shop.PINK_9, OrderApi.SHIPPED);
        View detail = detail(orders(), 2, "已发货");
        detail.findViewById(R.id.order_logistics_btn).performClick();
        LogisticsActivity logistics = AppStart.follow(LogisticsActivity.class);
        ListView timeline = logistics.findViewById(R.id.order_logistics_lv);
        // Waited for because the adapter is set only after the server answers with three steps.
        Wait.until(() -> timeline.getAdapter() != null && timeline.getAdapter().getCount() == 3);
        View root = logistics.findViewById(android.R.id.content);
        // Carrier, then the tracking number made of SF and the order number, then the carrier's
        // phone.
        assertEquals("顺丰速运 SF" + order.orderSn + " 95338", text(root, R.id.order_logistics_web_tv) + " "
                + text(root, R.id.order_logistics_sn_tv) + " " + text(root, R.id.order_logistics_phone_tv));
        shadowOf(timeline).populateItems();
        assertEquals("快件已到达转运中心，正在发往目的地", text(timeline.getChildAt(0), R.id.logistics_remark_tv));
    }

    @Test
    public void aReceivedOrderGoesBackFromItsDetailAndTheReturnShowsItsRefundAndProgress() {
        Order order = bought(Shop.ROSES_11, OrderApi.RECEIVED);
        View detail = detail(orders(), 0, "已签收");
        // The root's context is the detail screen, which gives its fragments and strings.
        OrderDetailActivity screen = (OrderDetailActivity) detail.getContext();
        // On failure the message lists the fragments present.
        assertTrue(String.valueOf(screen.getSupportFragmentManager().getFragments()), screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HXOrderDetailFragment));
        TextView button = detail.findViewById(R.id.order_return_status_btn);
        // Before the return, the button offers to send the goods back.
        assertEquals(screen.getString(R.string.return_status_canback), button.getText().toString());
        button.performClick();
        ReturnApplyActivity apply = AppStart.follow(ReturnApplyActivity.class);
        ((CheckBox) apply.findViewById(R.id.return_apply_agree_cb)).setChecked(true);
        apply.findViewById(R.id.return_apply_next_bt).performClick();
        AppStart.follow(ReturnFlowExplainActivity.class).findViewById(R.id.return_flow_next_bt).performClick();
        ReturnExplainActivity explain = AppStart.follow(ReturnExplainActivity.class);
        assertTrue(explain.getSupportFragmentManager().getFragments().get(0) instanceof HXReturnGoodsListFragment);
        ListView goods = explain.findViewById(R.id.return_goods_lv);
        Wait.until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        shadowOf(goods).populateItems();
        goods.getChildAt(0).findViewById(R.id.return_goods_reason_tv).performClick();
        // The reason picked is the dialog's fourth row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        explain.findViewById(R.id.return_goods_commit_bt).performClick();
        ReturnFinishActivity finish = AppStart.follow(ReturnFinishActivity.class);
        // The stub server keeps the return's state as the order's status.
        assertEquals(ReturnApi.ACCEPTED, OrderApi.find(order.orderSn).status);
        assertEquals("花信华南退货组", text(finish.findViewById(android.R.id.content), R.id.return_finish_consignee_tv));
        finish.findViewById(R.id.return_finish_done_bt).performClick();

        // back on the detail: the return's own detail, its refund and its progress (step 2 of 4)
        Wait.until(() -> button.getText().toString().equals(screen.getString(R.string.return_status_hasback)));
        button.performClick();
        View info = AppStart.follow(HXReturnInfoActivity.class).findViewById(android.R.id.content);
        // Waited for because the refund total loads from the server after the screen opens.
        Wait.until(() -> text(info, R.id.return_total_tv).equals("129.00"));
        assertEquals("花信华南退货组", text(info, R.id.return_name_tv));
        int white = screen.getResources().getColor(R.color.white);
        // Step 2 in white and step 3 not: step 2 is the one reached.
        assertTrue(((TextView) info.findViewById(R.id.step2)).getCurrentTextColor() == white
                && ((TextView) info.findViewById(R.id.step3)).getCurrentTextColor() != white);
    }

    @Test
    public void fiveMinutesBeforeAnUnpaidOrderClosesTheAppRemindsAndLeadsToTheOrders() {
        Order order = bought(Shop.IVY, OrderApi.UNPAID);
        OrderActivity orders = orders();
        // the orders screen starts the timer of the unpaid order; the user goes back to Home
        Robolectric.buildService(OrderTimerService.class, Shop.timerRequest(OrderTimerService.action_name)).create().startCommand(0, 1);
        orders.finish();
        // In front with Home on top, so the reminder shows as a dialog screen rather than a
        // notification.
        Shop.phone(true, HomeActivity.class);
        // Advances the main looper 25 minutes, which brings the timer to its five-minute reminder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25));
        AppStart.follow(NoticationDialogActivity.class);
        // The dialog's positive button leads to the orders.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        AppStart.follow(OrderActivity.class);

        // behind: a notification, whose tap opens the orders through Home's link
        Shop.phone(false, HomeActivity.class);
        // Called directly with the app behind, so the reminder becomes a notification instead of
        // the dialog.
        OrderPrepayService.isTimeTo(AppStart.app(), OrderPrepayService.NOTIFY_TYPE_5, 0, order.orderSn);
        Notification n = Shop.notification();
        assertEquals(orders.getString(R.string.order_notifi_notification), n.extras.getCharSequence(Notification.EXTRA_TEXT));
        // The tap's saved intent starts OrderPrepayService by hand, with start id 2.
        Robolectric.buildService(OrderPrepayService.class, shadowOf(n.contentIntent).getSavedIntent()).create().startCommand(0, 2);
        AppStart.follow(OrderActivity.class);
    }
}
