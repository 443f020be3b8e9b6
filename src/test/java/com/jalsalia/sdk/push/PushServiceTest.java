package com.jalsalia.sdk.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.synerel.sdk.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import stubserver.PushApi;
import stubserver.StubServer;

@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class PushServiceTest {

    private TimeZone mZone;

    /** The service polls from 08:00 to 22:59 device time: run the test where it is noon now. */
    @Before
    public void noonHere() {
        mZone = TimeZone.getDefault();
        int utcHour = (int) (System.currentTimeMillis() / 3600000L % 24);
        int offset = 12 - utcHour;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
        NotificationManage.setPushCallback(null);
    }

    @Test
    public void alarmFetchesQueuedMessageAndHandsItOverOnce() {
        StubServer server = StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        String mid = "device-" + UUID.randomUUID();
        List<HttpPushMessage> arrived = new ArrayList<HttpPushMessage>();
        NotificationManage.setPushCallback(new DeviceCallback(mid, arrived));

        String first = PushApi.of(server).queue(mid, 100, "1234", "新品上架", "你收藏的品牌开卖了");
        Intent alarm = new Intent(VipsHttpPushService.ACTION_ON_ALARM).setClass(app, VipsHttpPushService.class);
        ServiceController<VipsHttpPushService> service =
                Robolectric.buildService(VipsHttpPushService.class, alarm).create().startCommand(0, 1);
        Wait.until(() -> arrived.size() == 1);
        assertEquals(first, arrived.get(0).getPush_id());
        assertEquals(100, arrived.get(0).getType());
        assertEquals("1234", arrived.get(0).getValue());

        // the next alarm polls again: the first message does not come twice, a new one comes
        String second = PushApi.of(server).queue(mid, 104, "", "购物车", "购物车里的商品快到期了");
        service.withIntent(alarm).startCommand(0, 2);
        Wait.until(() -> arrived.size() == 2);
        assertEquals(second, arrived.get(1).getPush_id());
        assertEquals(2, PushApi.of(server).polls(mid));
    }

    /** The app's side of the push client for one device. */
    private static class DeviceCallback implements NotificationManage.PushCallback {
        private final String mMid;
        private final List<HttpPushMessage> mArrived;

        DeviceCallback(String mid, List<HttpPushMessage> arrived) {
            mMid = mid;
            mArrived = arrived;
        }

        @Override
        public void messageArrived(Context context, HttpPushMessage message) {
            mArrived.add(message);
        }

        @Override
        public String getWarehouse(Context context) {
            return "VIP_SH";
        }

        @Override
        public String getMid(Context context) {
            return mMid;
        }

        @Override
        public String getAppName(Context context) {
            return "huaxin_android";
        }

        @Override
        public String getChannelId(Context context) {
            return "1";
        }

        @Override
        public boolean acceptNotice(Context context) {
            return true;
        }

        @Override
        public String getVipruid(Context context) {
            return null;
        }

        @Override
        public String getToken(Context context) {
            return UUID.nameUUIDFromBytes((mMid + "huaxin_android").getBytes(StandardCharsets.UTF_8)).toString();
        }
    }
}
