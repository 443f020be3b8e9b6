/*
 * Schedules and delivers the cart reminder that appears five minutes before the cart's remaining
 * time runs out. startBgNotication starts CartTimerService with the delay until that point, and
 * the singleton's constructor registers a local receiver for the SDK's TIME_TO_NOTIFICATION
 * action. When that broadcast arrives, an app running code of 0 leads to an in-app prompt chosen
 * by the top activity, and any other code leads to a status bar notification. The instance has to
 * exist before the broadcast is sent, because the receiver is only registered when getInstance
 * first builds it.
 */
package com.jalsalia.flower.notification;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.synerel.sdk.checkout.ui.CheckoutMainActivity;
import com.jalsalia.flower.R;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.ui.activity.ICartNoticationListener;
import com.jalsalia.flower.utils.Logger;
import com.jalsalia.flower.utils.UtilTool;

import java.util.List;

/**
 * 购物车5分钟提示
 */
public class CartTimerControl {
    private static CartTimerControl sInstance;// 单例

    /**
     * 300000 ms; it is both the threshold for starting the timer service and the amount subtracted
     * from the remaining time.
     */
    public static final Long FIVE_MIN_TIME = 5 * 60 * 1000L;// 5分钟毫秒

    public static final String ACTION_SHOW_5MIN_DIALOG = "action_show_5min_dialog";// 结算前5分钟提示框

    public static CartTimerControl getInstance() {
        if (sInstance == null) {
            sInstance = new CartTimerControl();
        }
        return sInstance;
    }

    private CartTimerControl() {
        registerLocalReceiver();
    }

    private void registerLocalReceiver() {
        NoticvationReceiver mReceiver = new NoticvationReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(CartActionConstants.TIME_TO_NOTIFICATION);
        LocalBroadcasts.registerLocalReceiver(mReceiver, myIntentFilter);
    }

    private void checkShow5min(Context context) {
        int runningCode = UtilTool.getAppRunningCode(context);
        Logger.d("lch", "是否前台runningCode :" + runningCode);
        // A code of 0 takes the in-app dialog path and is also passed on as the task index to
        // inspect; any other code posts a notification instead.
        if (runningCode == 0) {
            showDialog5min(context, runningCode);
        } else {
            NoticationUtils.showCart5minNotification(context);
        }
    }

    /**
     * 前台时根据当前页面弹出5分钟提示
     */
    private void showDialog5min(Context context, int runningCode) {
        String topClassName = getTopClassName(context, runningCode);
        if (TextUtils.isEmpty(topClassName)) {
            return;
        }
        // The checkout page gets no prompt; the home page shows its own dialog on the local
        // broadcast, the cart page gets the acknowledge-only dialog, and every other page gets the
        // go-to-cart dialog activity.
        if (topClassName.equals(CheckoutMainActivity.class.getName())) {
            return;
        }
        if (topClassName.equals(HomeActivity.class.getName())) {
            LocalBroadcasts.sendLocalBroadcast(ACTION_SHOW_5MIN_DIALOG);
            return;
        }
        if (topClassName.equals(CartMainActivity.class.getName())) {
            show5minCartKnowDialogActivity(context);
            return;
        }
        show5minDialogActivity(context);
    }

    private String getTopClassName(Context context, int runningCode) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // runningCode is used as an index into the task list; it is 0 whenever this is reached
        // through showDialog5min, so the first task returned is read.
        List<ActivityManager.RunningTaskInfo> runningAppProcesses = activityManager.getRunningTasks(Integer.MAX_VALUE);
        ActivityManager.RunningTaskInfo info = runningAppProcesses.get(runningCode);
        if (info == null || info.topActivity == null) {
            return null;
        }
        return info.topActivity.getClassName();
    }

    /**
     * Shows the go-to-cart prompt directly in the given context rather than through
     * NoticationDialogActivity; the left button reaches the listener's onClickCancle and the right
     * its onClickOK.
     */
    public void show5minGoCartDialog(Context context, ICartNoticationListener mListener) {
        // 弹出提示，点击提示框跳转购物车，取消后确定购物车
        NoticationUtils.showDialog(context, context.getString(R.string.cart_notication_5_content),
                context.getString(R.string.i_know), context.getString(R.string.cart_notifi_gotocart), mListener);
    }

    /**
     * startMe adds FLAG_ACTIVITY_NEW_TASK when context is not an Activity, so this works from the
     * receiver's context.
     */
    public void show5minDialogActivity(Context context) {
        NoticationDialogActivity.startMe(context, NoticationDialogActivity.TYPE_GO_CART_DIALOG);
    }

    public void show5minCartKnowDialogActivity(Context context) {
        NoticationDialogActivity.startMe(context, NoticationDialogActivity.TYPE_CART_KNOW_DIALOG);
    }

    public void startBgNotication(Context context) {
        long remainingTime = Cart.getRemainingTime();
        // Schedules only when more than five minutes remain. Example: 720000 ms remaining gives a
        // delay of 720000 - 300000 = 420000 ms; at 300000 ms or less no service is started.
        if (remainingTime > FIVE_MIN_TIME) {
            long delayedTime = remainingTime - FIVE_MIN_TIME;
            Intent intent = new Intent(context, CartTimerService.class);
            // The delay travels to the service under the extra key delayed_time.
            intent.putExtra("delayed_time", delayedTime);
            context.startService(intent);
        }
    }

    public void stopBgNotication(Context context) {
        Intent intent = new Intent(context, CartTimerService.class);
        context.stopService(intent);
    }

    /**
     * Inner class, so the receiver holds the CartTimerControl that registered it and calls its
     * checkShow5min; onReceive checks the action again before acting.
     */
    class NoticvationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(CartActionConstants.TIME_TO_NOTIFICATION)) {
                Logger.d("lch", "收到购物车5分钟提示广播" + CartActionConstants.TIME_TO_NOTIFICATION);
                checkShow5min(context);
            }
        }

    }
}
