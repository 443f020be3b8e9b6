/*
 * Checks three rules of the Home screen under Robolectric: at most five collected brands per
 * session, the turn between day and night sessions at 10:00 and 20:00 on the server's clock, and a
 * retry after a failed first load. Static helpers imported from HomeJobsTest open Home, swipe its
 * pager and run the app's timers. StubServer is the backend, and moving its store's clockOffset
 * moves the time the app believes. A test that moves that clock puts the offset back in a finally
 * block, so later tests start from unshifted time.
 */
package com.jalsalia.flower.ui.activity;

import static com.jalsalia.flower.ui.activity.HomeJobsTest.brand;
import static com.jalsalia.flower.ui.activity.HomeJobsTest.home;
import static com.jalsalia.flower.ui.activity.HomeJobsTest.pager;
import static com.jalsalia.flower.ui.activity.HomeJobsTest.run;
import static com.jalsalia.flower.ui.activity.HomeJobsTest.swipeTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.time.ServerTimeControl;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.SaleTimerManager;
import com.synerel.sdk.base.LocalBroadcasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import stubserver.StubServer;

/** The rules Home's jobs rest on: five brands a session, the sessions from the server's clock, a failed load. */
@RunWith(AppTestRunner.class)
public class HomeRulesTest {

    @Test
    public void atMostFiveBrandsASessionWithTheTipAtTheFifth() {
        HomeActivity home = home();
        View heart = home.findViewById(R.id.flFloatingCollect);
        // Collects the brands at pager positions 0 to 4, which fills the quota, so the counter
        // must read 5/5 afterwards.
        for (int i = 0; i < 5; i++) {
            swipeTo(home, i);
            heart.performClick();
            run(1500);
        }
        assertEquals("5/5", ((TextView) home.findViewById(R.id.collected_number_tv)).getText().toString());
        // The fifth collection raises a tip that must be the latest dialog and still showing; tvOK
        // closes it before the sixth attempt.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.tvOK).performClick();

        // A sixth brand is refused in three places: the toast text, the brand at position 5
        // staying uncollected, and the stored count staying at 5.
        swipeTo(home, 5);
        heart.performClick();
        assertEquals("每场最多只能收藏5个品牌哦", ShadowToast.getTextOfLatestToast());
        assertFalse(brand(home).isCollected());
        assertEquals(5, CollectionsHelper.instance().queryCollectedBrandCount());
    }

    @Test
    public void theSessionTurnsAt10And20OnTheServersClock() {
        StubServer server = StubServer.start();
        // Records sale-end actions in arrival order; the asserts compare the whole list, so an
        // extra or repeated broadcast fails the test.
        List<String> ends = new ArrayList<String>();
        BroadcastReceiver listener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ends.add(intent.getAction());
            }
        };
        // a Home closed earlier leaves the shared timer running
        Robolectric.buildActivity(HomeActivity.class).setup().destroy();
        HomeActivity home = home();
        TextView welcome = home.findViewById(R.id.tvWelcomeTimer);
        run(500);
        try {
            // 09:59:59 in GMT+8 is one second before the morning session, so isMorningTime must
            // still be false.
            serverClockAt(server, 9, 59, 59);
            assertFalse(SaleTimerManager.isMorningTime);
            // Registered only after the clock has moved, so the list holds just what fires during
            // live(2000).
            LocalBroadcasts.registerLocalReceiver(listener, "action_day_sale_end", "action_night_sale_end");
            live(2000);
            assertEquals(Arrays.asList("action_night_sale_end"), ends);
            assertTrue(SaleTimerManager.isMorningTime);
            // Home's welcome pane turns to the day
            assertEquals(home.getResources().getColor(R.color.HX_day_text), welcome.getCurrentTextColor());

            // One second before the night session; after the next two seconds the day end is
            // appended, so the list holds both actions in order.
            serverClockAt(server, 19, 59, 59);
            live(2000);
            assertEquals(Arrays.asList("action_night_sale_end", "action_day_sale_end"), ends);
            assertFalse(SaleTimerManager.isMorningTime);
            assertEquals(home.getResources().getColor(R.color.HX_night_text), welcome.getCurrentTextColor());
        } finally {
            // Restores shared state even when an assert fails: it removes the receiver, zeroes the
            // offset, and waits until the app's server time is back within a second of the
            // store's.
            LocalBroadcasts.unregisterLocalReceiver(listener);
            server.store.clockOffset = 0;
            AppStart.app().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
            Wait.until(() -> Math.abs(ServerTimeControl.getInstance().getServerDate().getTime() - server.store.now()) < 1000);
        }
    }

    /** Runs the app's timers and lets as much time pass on the clocks (the server time counts on). */
    private static void live(long ms) {
        // Moves in 100 ms steps, each running the timers for 100 ms and then sleeping 100 ms of
        // wall time, so app timers and the server's real clock advance together; live(2000) makes
        // 20 steps.
        for (long t = 0; t < ms; t += 100) {
            run(100);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the server's clock to today's time (GMT+8); the app hears of it as after a clock change. */
    private static void serverClockAt(StubServer server, int hour, int minute, int second) {
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, second);
        at.set(Calendar.MILLISECOND, 0);
        // The new offset is the target minus the unshifted time (now minus the old offset), so it
        // is right whatever offset is already set. For example, an unshifted 12:00:00 and a target
        // of 09:59:59 give -7,201,000 ms.
        server.store.clockOffset = at.getTimeInMillis() - (server.store.now() - server.store.clockOffset);
        AppStart.app().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        Wait.until(() -> Math.abs(ServerTimeControl.getInstance().getServerDate().getTime() - at.getTimeInMillis()) < 1000);
    }

    @Test
    public void homeOffersARetryWhenTheServerCannotBeReached() {
        StubServer server = StubServer.start();
        // A first Home with a province chosen and then finished makes the next launch go straight
        // to Home, as StartTest also checks.
        AppStart.home("广东省").finish();
        // The server is paused only around the launch; resume sits in finally so a failed wait
        // cannot leave it paused for later tests.
        server.pause();
        HomeActivity home;
        try {
            AppStart.launch();
            home = AppStart.follow(HomeActivity.class);
            Wait.until(() -> home.findViewById(R.id.ivError) != null && home.findViewById(R.id.ivError).isShown());
        } finally {
            server.resume();
        }
        // The error image retries the load; success is a pager of 10 pages, the cap StartTest
        // applies to the brands on sale.
        home.findViewById(R.id.ivError).performClick();
        Wait.until(() -> pager(home) != null && pager(home).getAdapter().getItemCount() == 10);
    }
}
