/*
 * Push SDK callback that turns arrived messages into system notifications with a custom layout. It
 * also supplies the SDK with device, user, warehouse and channel identifiers. A message is shown
 * only when the app's push setting allows it. Tapping the notification opens
 * NotificationActionActivity with the message's type, value, push id, message type and special
 * data as extras. The token is a name-based UUID derived from the device id and the app-name
 * literal, so it stays the same for the same device id.
 */
package com.jalsalia.flower.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.NotificationManage;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

public class PushCallbackImp implements NotificationManage.PushCallback {
    /**
     * Supplies PendingIntent request codes. Different codes give each notification its own
     * PendingIntent, so FLAG_UPDATE_CURRENT does not replace the extras of an earlier notification
     * that is still showing.
     */
    private final Random random = new Random(System.currentTimeMillis());

    @Override
    public void messageArrived(Context context, HttpPushMessage message) {
        //接收到消息并展示出来,用户点击跳转到指定界面
        showNotification(context, message);
    }

    private void showNotification(Context context,
                                  HttpPushMessage message) {
        if (message != null) {
            // The push setting is read through the application context rather than the context
            // passed in.
            if (acceptNotice(BaseApplication.getAppContext())) {
                try {
                    Intent intent;
                    String pushId = message.getPush_id();
                    // Without a custom property, type stays -1 and value stays empty, and the
                    // target activity does no type-specific jump.
                    int type = -1;
                    String value = "";
                    if (!Utils.isNull(message.getCustom_property())) {
                        type = message.getType();
                        value = message.getValue();
                    }
                    intent = new Intent(
                            context,
                            NotificationActionActivity.class);
                    intent.putExtra(NotificationActionActivity.TYPE, type);
                    intent.putExtra(NotificationActionActivity.VALUE, value);
                    intent.putExtra(NotificationActionActivity.PUSH_ID, pushId);
                    intent.putExtra(NotificationActionActivity.MSG_TYPE, message.getMsg_type());
                    intent.putExtra(NotificationActionActivity.SPECIAL_DATA, message.getSpecialData());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Takes the small icon, the ticker text and the timestamp. The visible layout
                    // is replaced below by the RemoteViews.
                    Notification notification = new Notification(R.drawable.ic_launcher, message.getContent(), System.currentTimeMillis());
                    PendingIntent contentIntent = PendingIntent.getActivity(
                            context,
                            random.nextInt(),
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    // Only the default sound is used. Auto-cancel removes the notification once it
                    // is tapped.
                    notification.defaults = Notification.DEFAULT_SOUND;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    NotificationManager notificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.new_notification_text);
                    rv.setImageViewResource(R.id.notification_image, R.drawable.ic_launcher);
                    rv.setTextViewText(R.id.notification_content, message.getContent());
                    if (message.getContent_color() != null) {
                        // Color.parseColor throws IllegalArgumentException for an unrecognized
                        // string, and the catch below then drops the whole notification.
                        rv.setTextColor(R.id.notification_content, Color.parseColor(message.getContent_color()));
                    }
                    if (message.getTitle_color() != null) {
                        rv.setTextColor(R.id.notification_title, Color.parseColor(message.getTitle_color()));
                    }

                    if (message.getTitle() != null) {
                        rv.setTextViewText(R.id.notification_title, message.getTitle());
                    }
                    if (message.getBg_color() != null) {
                        rv.setInt(R.id.notification_root, "setBackgroundColor", Color.parseColor(message.getBg_color()));
                    }


                    notification.contentView = rv;
                    notification.contentIntent = contentIntent;
                    // msg_type serves as the notification id, so a message with the same msg_type
                    // replaces the one already shown instead of adding another.
                    notificationManager.notify(message.getMsg_type(), notification);
                } catch (Exception e) {
                    // Any failure while building the notification means it is simply not shown.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getWarehouse(Context context) {
        return WareHouseHelper.getWareHouseKey(context);
    }


    @Override
    public String getMid(Context context) {
        return PushUtils.getMid(context);
    }


    @Override
    public String getAppName(Context context) {
        // Fixed app name, the same literal that getToken uses.
        return "huaxin_android";
    }

    @Override
    public String getChannelId(Context context) {
        return AppConfig.STANDBY_ID;
    }

    @Override
    public boolean acceptNotice(Context context) {
        // The gate that showNotification checks before building anything.
        return PushUtils.getPushSetting(context);
    }

    @Override
    public String getVipruid(Context context) {
        return Session.getUserEntity().getUserId();
    }

    @Override
    public String getToken(Context context) {
        String token = null;
        try {
            // nameUUIDFromBytes gives a version-3 (MD5-based) UUID, the same for the same input.
            // The catch is required only by the checked exception, and it falls back to the raw
            // string.
            token = UUID.nameUUIDFromBytes((getMid(context) + "huaxin_android").getBytes("utf8")).toString();
        } catch (UnsupportedEncodingException e) {
            token = getMid(context) + "huaxin_android";
            e.printStackTrace();
        }
        return token;
    }
}
