package com.jalsalia.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.sdk.push.model.PushFetchParam;
import com.jalsalia.sdk.push.model.PushFetchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * HTTP 推送客户端: polls the push server for this device's messages and hands each new one to the
 * app's PushCallback, once: the ids of delivered messages are kept, so a message the server hands
 * out again is not shown twice. The app registers its callback with init(), which also starts the
 * polling service (VipsHttpPushService).
 */
public class NotificationManage {

    /** What the app tells the push client, and where it gets the messages. */
    public interface PushCallback {
        void messageArrived(Context context, HttpPushMessage message);

        String getWarehouse(Context context);

        String getMid(Context context);

        String getAppName(Context context);

        String getChannelId(Context context);

        boolean acceptNotice(Context context);

        String getVipruid(Context context);

        String getToken(Context context);
    }

    private static final String PREFS = "vips_push";
    private static final String KEY_DELIVERED = "delivered_ids";
    /** how many delivered ids are kept */
    private static final int MAX_DELIVERED = 100;

    private static PushCallback sPushCallback;

    /** Registers the app's callback and starts the polling service. */
    public static void init(Context context, PushCallback callback) {
        setPushCallback(callback);
        startPushService(context);
    }

    public static void setPushCallback(PushCallback callback) {
        sPushCallback = callback;
    }

    /** Starts the polling service, which arms its alarm once. */
    public static void startPushService(Context context) {
        Intent intent = new Intent(VipsHttpPushService.ACTION_ON_REGISTER);
        intent.setClass(context, VipsHttpPushService.class);
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // a start from the background may be refused; the next alarm or network change retries
            MqttService.log("push service not started: " + e);
        }
    }

    /** One poll: asks the server for this device's messages and hands the new ones to the callback. */
    public static void fetchNotification(Context context) {
        final Context appContext = context.getApplicationContext();
        final PushCallback callback = sPushCallback;
        if (callback == null) {
            MqttService.log("no push callback registered, no poll");
            return;
        }
        if (!callback.acceptNotice(appContext)) {
            MqttService.log("notices are off, no poll");
            return;
        }
        PushFetchParam param = new PushFetchParam();
        param.mid = callback.getMid(appContext);
        param.token = callback.getToken(appContext);
        param.app_name = callback.getAppName(appContext);
        param.channel = callback.getChannelId(appContext);
        param.warehouse = callback.getWarehouse(appContext);
        param.vipruid = vipruid(callback, appContext);
        AQueryCallbackUtil.get(PushConfig.FETCH_MESSAGES, param, PushFetchResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (!(data instanceof List)) {
                    return;
                }
                for (Object o : (List<?>) data) {
                    HttpPushMessage message = (HttpPushMessage) o;
                    if (markDelivered(appContext, message.getPush_id())) {
                        callback.messageArrived(appContext, message);
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                MqttService.log("poll failed: " + status.getMessage());
            }
        });
    }

    /** The signed-in user's id, or none. */
    private static String vipruid(PushCallback callback, Context context) {
        try {
            return callback.getVipruid(context);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Records a delivered message; false when it was delivered before. */
    static synchronized boolean markDelivered(Context context, String pushId) {
        if (pushId == null || pushId.length() == 0) {
            return true;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_DELIVERED, "");
        List<String> ids = new LinkedList<String>(stored.isEmpty()
                ? new ArrayList<String>() : Arrays.asList(stored.split(",")));
        if (ids.contains(pushId)) {
            return false;
        }
        ids.add(pushId);
        while (ids.size() > MAX_DELIVERED) {
            ids.remove(0);
        }
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        prefs.edit().putString(KEY_DELIVERED, sb.toString()).apply();
        return true;
    }
}
