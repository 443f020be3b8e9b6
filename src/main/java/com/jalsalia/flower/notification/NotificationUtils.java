/*
 * Posts status bar notifications for the app. The three short show overloads pass a null title or
 * null PendingIntent to the four-argument show, which posts nothing for null content or when the
 * receive_new_message preference is off. Missing pieces get defaults: a PendingIntent that opens
 * HomeActivity and the app name as title. considerMessageSettings then sets lights, vibration and
 * sound from two more preferences, and each notification is posted under the same id, so a new one
 * replaces the one before.
 */
package com.jalsalia.flower.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalsalia.flower.R;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.utils.SharedPreferenceUtil;

import java.util.Random;

/**
 *
 * 通知栏通知功能
 */
public class NotificationUtils {
    /**
     * Fixed id shared by every call; posting again under it updates the existing notification
     * rather than adding another.
     */
    private static int notifyId = 1111;

    public static void show(Context context, String content) {
        show(context, null, content, null);
    }

    public static void show(Context context, String content, PendingIntent contentIntent) {
        show(context, null, content, contentIntent);
    }

    public static void show(Context context, String title, String content) {
        show(context, title, content, null);
    }

    public static void show(Context context, String title, String content,
            PendingIntent contentIntent) {
        // Null content posts nothing, even when a title or PendingIntent is given.
        if (null != content) {
            // 是否有新信息的通知
            boolean newMsg =
                    (Boolean) SharedPreferenceUtil.get(context, "receive_new_message", true);
            if (newMsg) {
                try {
                    NotificationManager nm =
                            (NotificationManager) context
                                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
                    // Built on every call but used only when no contentIntent was passed in.
                    Intent noticationIntent =
                            new Intent(context, HomeActivity.class).addFlags((context instanceof Activity) ? 0
                                    : Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (contentIntent == null) {
                        contentIntent =
                                PendingIntent.getActivity(context,
                                        new Random(System.currentTimeMillis()).nextInt(), noticationIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    if (title == null) {
                        title = context.getString(R.string.app_name);
                    }
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    // The content doubles as the ticker text, and setAutoCancel removes the
                    // notification when it is tapped.
                    builder.setContentTitle(title).setContentText(content).setTicker(content)
                        .setWhen(System.currentTimeMillis()).setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);
                    considerMessageSettings(context, builder);
                    Notification notifi = builder.build();
                    nm.notify(notifyId, notifi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lights are always on; vibration and sound follow vibrate_on_new_message and
     * ring_on_new_message, both true when unset. Example: vibration on and sound off gives
     * DEFAULT_LIGHTS | DEFAULT_VIBRATE, then setSound(null).
     */
    public static void considerMessageSettings(Context context, NotificationCompat.Builder builder) {
        boolean vibrateMsg =
                (Boolean) SharedPreferenceUtil.get(context, "vibrate_on_new_message", true);
        boolean soundMsg = (Boolean) SharedPreferenceUtil.get(context, "ring_on_new_message", true);
        int defaultVal = Notification.DEFAULT_LIGHTS;
        if (vibrateMsg) {
            defaultVal |= Notification.DEFAULT_VIBRATE;
        }
        if (soundMsg) {
            defaultVal |= Notification.DEFAULT_SOUND;
        }
        builder.setDefaults(defaultVal);
        // A setting that is off is also cleared explicitly: a one-element pattern of 0 gives no
        // vibration, and a null sound gives no sound.
        if (!vibrateMsg) {
            builder.setVibrate(new long[] { 0 });
        }
        if (!soundMsg) {
            builder.setSound(null);
        }
    }
}
