/*
 * Short-lived activity that routes a notification tap or a VIEW deep link into the app and then
 * finishes. A deep link goes to the scheme handler when a HomeActivity-rooted task is running, or
 * otherwise to HomeActivity together with the URL. Notification extras are routed directly by
 * PushUtils.onPageJump, or else forwarded to HomeActivity with the type, value and special data.
 */
package com.jalsalia.flower.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.synerel.sdk.cordova.Cordova;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.PushConfig;

public class NotificationActionActivity extends Activity {
    static boolean isXiaoMi;

    static {
        // Evaluated once when the class loads: true when the lowercased device model name starts
        // with "mi".
        isXiaoMi = Build.MODEL.toLowerCase().startsWith("mi");
    }

    /**
     * Intent extra keys used both when building these intents and when reading them.
     */
    public static final String TYPE = "type";
    public static final String VALUE = "value";
    public static final String PUSH_ID = "push_id";
    public static final String MSG_TYPE = "msg_type";
    public static final String SPECIAL_DATA = "special_data";
    public static final String FROM = "from";
    public static final String PAGE_ACTION = "page_action";
    public static final String URL = "url";
    public static final String FROM_BROWSER = "f_browser";
    public static final String FROM_PUSH = "f_push";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // Deep-link path: the activity finishes right after dispatching and never reads the push
        // extras.
        if ("android.intent.action.VIEW".equals(i.getAction())) {
            Uri uri = i.getData();
            if (uri != null) {
                if (PushUtils.isRunning(NotificationActionActivity.this, NotificationActionActivity.class.getName())) {
                    // If the scheme handler does not take the URL, falls back to opening
                    // HomeActivity with it.
                    if (!Cordova.handleSchemeUrl(NotificationActionActivity.this, uri.toString())) {
                        launcherMain(uri.toString());
                    }
                } else {
                    launcherMain(uri.toString());
                }
            }
            finish();
            return;
        }
        String push_id = ""; //推送的ID
        int msg_type = -1;
        if (i.getExtras() != null) {
            push_id = i.getStringExtra(PUSH_ID);
            msg_type = i.getIntExtra(MSG_TYPE, -1);
        }
        // Defaults to -1 when the extra is missing; onPageJump's default case ignores -1.
        int type = i.getIntExtra(TYPE, -1);
        String value = i.getStringExtra(VALUE);
        HttpPushMessage.SpecialData specialData = (HttpPushMessage.SpecialData) i.getSerializableExtra(SPECIAL_DATA);

        // Jumps directly only when the home task is running, the type is not 15 and the model
        // check is false. Every other case hands the routing data to HomeActivity.
        if (PushUtils.isRunning(NotificationActionActivity.this, NotificationActionActivity.class.getName()) && type != 15 && !isXiaoMi) {
            PushUtils.onPageJump(specialData, type, value, NotificationActionActivity.this);
        } else {
            Intent intent = new Intent(NotificationActionActivity.this, HomeActivity.class);
            // CLEAR_TOP brings an existing HomeActivity forward and removes the activities above
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(FROM, FROM_PUSH);
            intent.putExtra(TYPE, type);
            intent.putExtra(VALUE, value);
            intent.putExtra(SPECIAL_DATA, specialData);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Tags the origin as browser so that the receiving side can tell deep links from push taps.
     */
    private void launcherMain(String url) {
        Intent intent = new Intent(NotificationActionActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(FROM, FROM_BROWSER);
        intent.putExtra(URL, url);
        startActivity(intent);
    }

    private String getOpenUrl(String pushId) {
        String url = PushConfig.NOTIFICATION_OPEN + "push_id=" + pushId +
                "&device_token=" + PushUtils.getMid(this) + "&app_name=huaxin_android";
        return url;
    }
}
