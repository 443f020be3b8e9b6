/*
 * Covers the guide and province choice, Home's brand pager, collecting a brand and paging its
 * goods, the brand page, pushes and the user center. A static filter on the "stubserver" logger
 * counts records naming BrandApi.GOODS, so a test can tell how many goods pages were requested.
 * run advances the main looper 100 ms at a time with short real sleeps, and home() puts a new
 * BrandController in place by reflection before opening Home and waiting for its pager. clicked
 * clears recorded activity starts, clicks, runs 300 ms and returns the next started Intent, which
 * screen reduces to a class name.
 */
package com.jalsalia.flower.ui.activity;

import static com.jalsalia.flower.product.ProductPages.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.cart.Shop;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.control.brand.BrandController;
import com.jalsalia.flower.control.brand.BrandCreator;
import com.jalsalia.flower.product.ui.activity.HXProductDetailsActivity;
import com.jalsalia.flower.push.NotificationActionActivity;
import com.jalsalia.flower.session.ui.activity.PhoneRegisterActivity;
import com.jalsalia.flower.ui.adapter.HomeBrandAdapter;
import com.jalsalia.flower.ui.widget.SlideLayout;
import com.jalsalia.flower.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.address.ui.AddressActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import stubserver.BrandApi;
import stubserver.StubServer;

/** The guide, the province, Home's brands, collecting one, the brand page, the user center. */
@RunWith(AppTestRunner.class)
public class HomeJobsTest {

    /** The goods pages the stand-in has been asked for (it logs each request). */
    static final AtomicInteger GOODS_PAGES = new AtomicInteger();

    static {
        // Applies only to records logged on the "stubserver" logger itself; it always returns
        // true, so every record is still logged and counting is its only effect.
        Logger.getLogger("stubserver").setFilter(r -> {
            // The counter is never reset, so tests compare a count taken before with one after.
            if (String.valueOf(r.getMessage()).contains(BrandApi.GOODS)) {
                GOODS_PAGES.incrementAndGet();
            }
            return true;
        });
    }

    /** Runs the app's clock (animations, timers, network answers) for ms. */
    public static void run(long ms) {
        // Steps in 100 ms slices and rounds up: 1500 ms is 15 steps, 250 ms is 3 steps (300 ms).
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep lets work on other threads move on between ticks; idling
                // the looper alone doesn't give them time.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static RecyclerViewPager pager(HomeActivity home) {
        return home.findViewById(R.id.vp_content);
    }

    /** The list of the brand page in the middle of the pager, once it shows. */
    public static RecyclerView page(HomeActivity home) {
        RecyclerViewPager pager = pager(home);
        // Only the pager's laid-out children are checked; the one at the current adapter position
        // is the page in front, and null means it isn't laid out yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            if (pager.getChildAdapterPosition(p) == pager.getCurrentPosition()) {
                return p.findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    static HomeBrandAdapter brand(HomeActivity home) {
        // Throws NullPointerException if no page is laid out.
        return (HomeBrandAdapter) page(home).getAdapter();
    }

    /** A returning user on Home in Guangdong, its brands shown. */
    public static HomeActivity home() {
        // a new process: no goods pages cached or asked for by earlier tests
        try {
            // Reads the private static sInstance; a missing or inaccessible field fails the test
            // as an AssertionError.
            Field creator = BrandCreator.class.getDeclaredField("sInstance");
            creator.setAccessible(true);
            ((BrandCreator) creator.get(null)).setCustomController(new BrandController());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        HomeActivity home = AppStart.home("广东省");
        // Waits for the pager, its brands and the laid-out page in front.
        Wait.until(() -> pager(home) != null && pager(home).getAdapter().getItemCount() > 0 && page(home) != null);
        return home;
    }

    /** Swipes the pager to the brand page (the pager settles on it). */
    static void swipeTo(HomeActivity home, int position) {
        pager(home).smoothScrollToPosition(position);
        run(1500);
        // After 1.5 s of clock the pager must have settled on the asked position.
        assertEquals(position, pager(home).getCurrentPosition());
    }

    /** Whether the picture came from the stand-in (drawn at the size asked for; placeholders are small). */
    static boolean fromServer(ImageView v) {
        // A drawable that is not a bitmap fails the first check, whatever its size.
        return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() > 64;
    }

    static Intent clicked(View v) {
        // Clearing first makes getNextStartedActivity return this click's start, or null when the
        // click starts nothing.
        shadowOf(AppStart.app()).clearNextStartedActivities();
        v.performClick();
        run(300);
        return shadowOf(AppStart.app()).getNextStartedActivity();
    }

    static String screen(Intent started) {
        // Needs an explicit intent; the dial intent below has no component, so it is checked by
        // action and data instead.
        return started.getComponent().getClassName();
    }

    @Test
    public void theGuideShowsThreePagesAndTheLocatedProvinceThenEntersHome() {
        AppStart.launch();
        GuideActivity guide = AppStart.follow(GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.viewPager);
        RadioGroup dots = guide.findViewById(R.id.indicator);
        assertEquals(3, pages.getAdapter().getCount());
        // The enter button is hidden until the last of the three pages.
        assertEquals(View.GONE, guide.findViewById(R.id.ly_enter).getVisibility());
        pages.setCurrentItem(2);
        // Moving to page index 2 checks the third dot.
        assertTrue(((RadioButton) dots.getChildAt(2)).isChecked());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ly_enter).getVisibility());
        // the stand-in places this machine in Guangdong
        TextView province = guide.findViewById(R.id.guide_province_text);
        Wait.until(() -> "广东省".equals(province.getText().toString()));

        guide.findViewById(R.id.guide_enter_btn).performClick();
        AppStart.follow(HomeActivity.class);
        // Guangdong gives the warehouse key VIP_NH.
        assertEquals("VIP_NH", AppConfig.WAREHOUSE_KEY);
    }

    @Test
    public void aFailedLocationSaysSoAndChooseLocationOpensThePicker() {
        StubServer server = StubServer.start();
        String here = server.store.catalog.addressProvinces.remove("127.0.0.1");
        try {
            AppStart.launch();
            GuideActivity guide = AppStart.follow(GuideActivity.class);
            TextView province = guide.findViewById(R.id.guide_province_text);
            Wait.until(() -> "定位失败".equals(province.getText().toString()));
            guide.findViewById(R.id.guide_location).performClick();
            AppStart.pickProvince(AppStart.follow(com.synerel.sdk.warehouse.ui.WareActivity.class), "上海市");
            AppStart.follow(HomeActivity.class);
            // Picking Shanghai gives the warehouse key VIP_SH.
            assertEquals("VIP_SH", AppConfig.WAREHOUSE_KEY);
        } finally {
            server.store.catalog.addressProvinces.put("127.0.0.1", here);
        }
    }

    @Test
    public void switchingTheProvinceReloadsHomeForItsWarehouse() throws Exception {
        // a user with an empty cart: with goods in it, the picker asks before it switches
        AppStart.signIn("province" + System.nanoTime());
        Object before = Cart.getCartDetail();
        HomeActivity home = home();
        // Identity comparison: the wait ends once Home has replaced the cart detail object taken
        // before.
        Wait.until(() -> Cart.getCartDetail() != before);
        home.findViewById(R.id.flFloatingCollect).performClick();
        TextView collected = home.findViewById(R.id.collected_number_tv);
        run(1500);
        // One brand collected shows the collected counter as 1/5.
        assertEquals("1/5", collected.getText().toString());
        // a Home closed before the switch hears nothing of it
        ActivityController<HomeActivity> closed = Robolectric.buildActivity(HomeActivity.class).setup();
        // The second Home is destroyed before the province switch.
        closed.pause().stop().destroy();

        home.findViewById(R.id.llWarehouse).performClick();
        AppStart.pickProvince(AppStart.follow(HXWarePopActivity.class), "上海市");
        StubServer server = StubServer.start();
        int shanghai = server.store.catalog.brandsOnSale("VIP_SH", server.store.now()).size();
        TextView province = home.findViewById(R.id.tvWarehouse);
        // Home reloads when both the label and the brand count match Shanghai's brands on sale.
        Wait.until(() -> "上海市".equals(province.getText().toString()) && pager(home).getAdapter().getItemCount() == shanghai);
        // the brand collected in Guangdong is not counted in Shanghai
        assertEquals(View.GONE, collected.getVisibility());
        // The destroyed Home's label keeps its old province.
        assertNotEquals("上海市", ((TextView) closed.get().findViewById(R.id.tvWarehouse)).getText().toString());
    }

    @Test
    public void homeShowsUpToTenBrandsTheWelcomePaneAndTheEndPanel() throws Exception {
        StubServer server = StubServer.start();
        // The catalog must have more than ten brands for the cap of ten to show.
        assertTrue(server.store.catalog.brandsOnSale("VIP_NH", server.store.now()).size() > 10);
        HomeActivity home = home();
        assertEquals(10, pager(home).getAdapter().getItemCount());
        // label 75: the logo, then the name with the agio; label 77: the name only
        View first = page(home);
        // Waits until the cover bitmap is the loaded image, not a placeholder.
        Wait.until(() -> fromServer(first.findViewById(R.id.ivCover)));
        assertEquals("花漾", ((TextView) first.findViewById(R.id.tvBrandName)).getText().toString());
        assertEquals("3.5折起", ((TextView) first.findViewById(R.id.tvBrandName2)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivBrandLogo).getVisibility());
        swipeTo(home, 1);
        View second = page(home);
        assertEquals("玫瑰坊", ((TextView) second.findViewById(R.id.tvBrandName)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.ivBrandLogo).getVisibility());
        // the welcome pane counts down to the next session and shows the session's ad
        TextView timer = home.findViewById(R.id.tvWelcomeTimer);
        // The message argument puts the actual text in a failure report.
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("\\d+小时\\d+分\\d+秒后结束"));
        Wait.until(() -> fromServer(home.findViewById(R.id.ivWelcomeBg)));
        // past the last page the end panel slides in
        swipeTo(home, 9);
        View end = home.findViewById(R.id.rl_brand_page_end);
        float hidden = end.getTranslationX();
        RecyclerViewPager pager = pager(home);
        long t = SystemClock.uptimeMillis();
        // Drags 250 px left (300 to 50); the assertion expects the end panel 200 px further left,
        // within 1 px.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
        assertEquals(hidden - 200, end.getTranslationX(), 1);
    }

    @Test
    public void collectingABrandShowsItsGoodsPageByPageAndACellOpensTheProduct() {
        HomeActivity home = home();
        HomeBrandAdapter brand = brand(home);
        // The first brand in front has id 101.
        assertEquals(101, brand.getBrand().brandId);
        home.findViewById(R.id.flFloatingCollect).performClick();
        run(1500);
        assertEquals("1/5", ((TextView) home.findViewById(R.id.collected_number_tv)).getText().toString());
        RecyclerView list = page(home);
        // the explanation, then the first 30 goods two by two
        Wait.until(() -> brand.getItemCount() == 2 + 15 + 3);
        run(500);
        assertEquals("春日花礼\n限时特卖", ((TextView) list.findViewById(R.id.tvBrandDesc)).getText().toString());
        // near the end of the list the next goods come
        list.smoothScrollToPosition(brand.getItemCount() - 1);
        run(2000);
        // Scrolling near the end loads a further page, three more rows.
        Wait.until(() -> brand.getItemCount() == 2 + 18 + 3);
        // the next page is empty: that request ends the paging, and no more are sent
        int asked = GOODS_PAGES.get();
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(0);
            list.smoothScrollToPosition(brand.getItemCount() - 1);
            run(2000);
        }
        assertEquals(asked + 1, GOODS_PAGES.get());
        assertEquals(2 + 18 + 3, brand.getItemCount());

        list.scrollToPosition(2);
        run(500);
        // Position 2 is the first goods row; its cell opens the product page.
        Intent opened = clicked(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_goods_item));
        assertEquals(HXProductDetailsActivity.class.getName(), screen(opened));
        // The product page gets the first good's gid.
        assertEquals("10100001", opened.getStringExtra("gid"));
    }

    @Test
    public void theBrandPageFromCollectionsPagesItsGoodsAndTheSaleEndLeadsHome() {
        HomeActivity home = home();
        home.findViewById(R.id.flFloatingCollect).performClick();
        run(1500);
        home.findViewById(R.id.mylove).performClick();
        CollectionsActivity collections = AppStart.follow(CollectionsActivity.class);
        ListView brands = collections.findViewById(R.id.listView);
        // More than two entries means the collected brand's row at position 2 exists.
        Wait.until(() -> brands.getAdapter() != null && brands.getAdapter().getCount() > 2);
        brands.performItemClick(null, 2, 0);
        BrandActivity page = AppStart.follow(BrandActivity.class);
        assertEquals("花漾", ((TextView) page.findViewById(R.id.tvBrandName)).getText().toString());
        assertEquals("3.5折起", ((TextView) page.findViewById(R.id.tvBrandDesc)).getText().toString());
        ListView goods = page.findViewById(R.id.listView);
        // The brand page shows its first page of goods: 15 rows plus the fixed 2.
        Wait.until(() -> goods.getAdapter().getCount() == 2 + 15);
        // the user scrolls to the end and pulls on
        goods.setSelection(goods.getAdapter().getCount() - 1);
        run(300);
        // Reaching the end by selection alone loads nothing more on this page.
        assertEquals(2 + 15, goods.getAdapter().getCount());
        long t = SystemClock.uptimeMillis();
        // Pulls up from y 300 in ten 20 px steps over 1 s, then lifts at y 100 after 2 s.
        goods.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            goods.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 100, 300 - 20 * i, 0));
        }
        goods.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 100, 0));
        run(1000);
        // The pull loads the next page, three more rows.
        Wait.until(() -> goods.getAdapter().getCount() == 2 + 18);

        // the session ends while the brand page is in front
        Shop.phone(true, BrandActivity.class);
        LocalBroadcasts.sendLocalBroadcast("action_day_sale_end");
        run(300);
        // The latest dialog is the session-end notice; withText finds its views by their text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(withText(dialog.getWindow().getDecorView(), "本场特卖已结束，新的品牌已上线") != null);
        // Cleared so the next started activity is the one the dialog's button starts.
        shadowOf(AppStart.app()).clearNextStartedActivities();
        withText(dialog.getWindow().getDecorView(), "去看看").performClick();
        assertEquals(HomeActivity.class.getName(), screen(shadowOf(AppStart.app()).getNextStartedActivity()));
    }

    @Test
    public void aPushOfACollectedBrandOpensItsPage() {
        HomeActivity home = home();
        home.findViewById(R.id.flFloatingCollect).performClick();
        run(1500);
        // The value "101" is the collected brand's id.
        AppStart.open(new Intent(AppStart.app(), NotificationActionActivity.class)
                .putExtra(NotificationActionActivity.TYPE, 102).putExtra(NotificationActionActivity.VALUE, "101"));
        BrandActivity page = AppStart.follow(BrandActivity.class);
        assertEquals("花漾", ((TextView) page.findViewById(R.id.tvBrandName)).getText().toString());
    }

    @Test
    public void theUserCenterLeadsToEachScreenAndBackTwiceExits() throws Exception {
        AppStart.signIn("center" + System.nanoTime());
        Object before = Cart.getCartDetail();
        HomeActivity home = home();
        // Home's own answer for the (empty) cart first, or it would replace the one with the goods
        Wait.until(() -> Cart.getCartDetail() != before);
        // Adds goods to the cart only after Home's own cart answer is in.
        Shop.add(Shop.SUNFLOWER);
        home.findViewById(R.id.myflower).performClick();
        run(1000);
        SlideLayout menu = home.findViewById(R.id.slideLayout);
        // Tapping myflower opens the menu at the top.
        assertTrue(menu.isState(SlideLayout.MENU_TOP, SlideLayout.STATE_OPEN));
        assertEquals(UserInfoActivity.class.getName(), screen(clicked(home.findViewById(R.id.mycenter_avatar))));
        assertEquals(SettingsActivity.class.getName(), screen(clicked(home.findViewById(R.id.ivSetting))));
        assertEquals(OrderActivity.class.getName(), screen(clicked(home.findViewById(R.id.tvOrderManage))));
        assertEquals(AddressActivity.class.getName(), screen(clicked(home.findViewById(R.id.tvAddressManage))));
        assertEquals(HXWarePopActivity.class.getName(), screen(clicked(home.findViewById(R.id.llWarehouse))));
        // The customer service entry starts a dial intent for the shown number.
        Intent dial = clicked(home.findViewById(R.id.tvContactCustomerService));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000001234", dial.getDataString());
        assertEquals(CollectionsActivity.class.getName(), screen(clicked(home.findViewById(R.id.mylove))));
        assertEquals(CartMainActivity.class.getName(), screen(clicked(home.findViewById(R.id.mycart))));
        // the cart holds the goods: its countdown shows
        Wait.until(() -> home.findViewById(R.id.cart_ticker_tv).getVisibility() == View.VISIBLE);

        // back closes the menu, then once asks, and twice leaves the app
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Running the clock lets the menu's closing finish.
        run(1000);
        assertTrue(menu.isState(SlideLayout.MENU_TOP, SlideLayout.STATE_CLOSED));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // The second back, with the menu closed, shows the exit toast.
        assertEquals("再按一次退出花信", ShadowToast.getTextOfLatestToast());
        // The third back ends the app with exit status 0.
        assertEquals(0, exitStatusOfBack(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void signedOutTheUserCenterOffersLoginAndRegister() {
        // Clearing the saved user before Home opens shows the signed-out menu.
        UserEntityKeeper.clear();
        HomeActivity home = home();
        // Order management is hidden while signed out.
        assertEquals(View.GONE, home.findViewById(R.id.tvOrderManage).getVisibility());
        Intent login = clicked(home.findViewById(R.id.tvLogin));
        Intent register = clicked(home.findViewById(R.id.tvRegist));
        assertEquals(LoginActivity.class.getName(), screen(login));
        assertEquals(PhoneRegisterActivity.class.getName(), screen(register));
        // Signed out, the avatar also leads to the login screen.
        assertEquals(LoginActivity.class.getName(), screen(clicked(home.findViewById(R.id.mycenter_avatar))));
    }

    /** Presses back on Home and returns the status the app exits with (the JVM stays). */
    static int exitStatusOfBack(HomeActivity home) {
        // An array so the anonymous manager can write it; it stays -1 if System.exit is never
        // called.
        final int[] status = {-1};
        // The manager allows every permission but turns System.exit into a SecurityException after
        // recording the code, so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            // The back press that exits; the exception it raises is caught below.
            home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        } catch (SecurityException exited) {
            // System.exit was called
        } finally {
            // The manager is removed even on failure, so later code runs without it.
            System.setSecurityManager(null);
        }
        return status[0];
    }
}
