/*
 * Tests the push service that polls the stub server for messages. The phone's hour is set by
 * changing the default time zone, then the service is started with its alarm action. One test
 * queues messages for this device's mid and checks the notification shown and where its tap leads.
 * Another counts polls across hours and the notification setting. A third routes each message type
 * through PushUtils.onPageJump to its screen. The default time zone is restored after each test.
 */
package com.jalsalia.flower.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.gson.Gson;
import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.ui.activity.OrderActivity;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.VipsHttpPushService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.TimeZone;

import stubserver.PushApi;
import stubserver.StubServer;

/** Push messages polled from the stand-in, shown, and opened. */
@RunWith(AppTestRunner.class)
public class PushJobsTest {

    /**
     * Captured when the test instance is built, before alarmAt changes the default.
     */
    private final TimeZone mZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
    }

    /** The push service's alarm goes off when it is the given hour on this phone. */
    private static void alarmAt(int hour) {
        // The UTC hour of the day from epoch milliseconds. For example, 1000000000000 ms is 277777
        // whole hours, and 277777 % 24 = 1.
        int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
        // A GMT offset of hour - utcHour makes local time read the wanted hour. For hour 12 at 04
        // UTC this gives "GMT+8", and %+d keeps the sign for negative offsets.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", hour - utcHour)));
        Intent alarm = new Intent(VipsHttpPushService.ACTION_ON_ALARM).setClass(AppStart.app(), VipsHttpPushService.class);
        // Building the service and sending startCommand with the alarm intent runs one alarm of
        // the service.
        Robolectric.buildService(VipsHttpPushService.class, alarm).create().startCommand(0, 1);
    }

    @Test
    public void aQueuedMessageIsShownAndItsTapOpensItsTarget() {
        AppStart.home("广东省");
        Application app = AppStart.app();
        // The 108 passed here shows up below as the notification's id.
        PushApi.of(StubServer.start()).queue(PushUtils.getMid(app), 108, "", "订单", "你的订单已发货");
        alarmAt(12);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        Wait.until(() -> shadowOf(nm).getNotification(108) != null);
        Notification shown = shadowOf(nm).getNotification(108);
        assertEquals("你的订单已发货", shown.tickerText.toString());
        // the next poll hands on only the new message, not the first one again
        nm.cancelAll();
        PushApi.of(StubServer.start()).queue(PushUtils.getMid(app), 104, "", "购物车", "购物车商品即将过期");
        alarmAt(12);
        Wait.until(() -> shadowOf(nm).getNotification(104) != null);
        assertEquals(null, shadowOf(nm).getNotification(108));

        // Opens the saved intent of the first notification's content PendingIntent, as a tap
        // would, and expects OrderActivity.
        AppStart.open(shadowOf(shown.contentIntent).getSavedIntent());
        AppStart.follow(OrderActivity.class);
    }

    @Test
    public void theServicePollsFrom8To2259OnlyAndNotWhenMessagesAreOff() {
        Application app = AppStart.app();
        PushApi push = PushApi.of(StubServer.start());
        String mid = PushUtils.getMid(app);
        // Polls are counted from this baseline, since earlier tests may already have polled for
        // the same mid.
        int before = push.polls(mid);
        // Of the five alarms, 7 and 23 fall outside 8 to 22:59, and 12 runs with notifications
        // off. Only 8 and 22 may poll, hence before + 2.
        alarmAt(7);
        alarmAt(23);
        AppConfig.setReceiveNotification(app, false);
        alarmAt(12);
        AppConfig.setReceiveNotification(app, true);
        alarmAt(8);
        alarmAt(22);
        // Waiting for two polls and then asserting exactly two also fails the test if an extra
        // poll has been counted.
        Wait.until(() -> push.polls(mid) >= before + 2);
        assertEquals(before + 2, push.polls(mid));
    }

    @Test
    public void eachMessageTypeOpensItsScreen() {
        Activity home = AppStart.home("广东省");
        HttpPushMessage.SpecialData page = new Gson().fromJson("{\"added\":{\"url\":\"http%3A%2F%2Fm.store.example%2Fa.html\"}}", HttpPushMessage.SpecialData.class);
        String[][] routes = {
                {"100", "HXProductDetailsActivity"}, {"102", "BrandActivity"}, {"13", "CordovaWebActivity"},
                {"14", "CordovaWebActivity"}, {"109", "CordovaWebActivity"}, {"9", "CartMainActivity"},
                {"104", "CartMainActivity"}, {"108", "OrderActivity"}, {"101", "HomeActivity"},
                {"105", "UserInfoActivity"}, {"1031", "CollectionsActivity"}, {"1032", "CollectionsActivity"}};
        for (String[] r : routes) {
            // The second argument is the message type. Type 109 takes the encoded url as its third
            // argument, and every other type takes "101".
            PushUtils.onPageJump(page, Integer.parseInt(r[0]), r[0].equals("109") ? "http%3A%2F%2Fm.store.example%2Fa.html" : "101", home);
            Intent next = shadowOf(home).getNextStartedActivity();
            // Everything up to the last dot is stripped so the name compares with the bare name in
            // the table. The type is the failure message.
            assertEquals(r[0], r[1], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            if (r[1].equals("CordovaWebActivity")) {
                assertEquals("http://m.store.example/a.html", next.getStringExtra("url"));
            }
        }
        // Type 7 is not in the table; with null data it starts no activity.
        PushUtils.onPageJump(null, 7, "", home);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
