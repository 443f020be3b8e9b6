package com.jalsalia.flower.notification;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.control.CartActionConstants;

/**
 * Raises the cart's 5-minute reminder while the app is behind: started by CartTimerControl with
 * the time left until then ("delayed_time", ms), it sends TIME_TO_NOTIFICATION when that time is
 * up, and CartTimerControl shows the dialog or the notification. Stopping it cancels the reminder.
 */
public class CartTimerService extends Service {

    public static final String EXTRA_DELAYED_TIME = "delayed_time";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mRemind = new Runnable() {
        @Override
        public void run() {
            LocalBroadcasts.sendLocalBroadcast(CartActionConstants.TIME_TO_NOTIFICATION);
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mHandler.removeCallbacks(mRemind);
        long delay = intent == null ? -1 : intent.getLongExtra(EXTRA_DELAYED_TIME, -1);
        if (delay >= 0) {
            CartTimerControl.getInstance();
            mHandler.postDelayed(mRemind, delay);
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mRemind);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
