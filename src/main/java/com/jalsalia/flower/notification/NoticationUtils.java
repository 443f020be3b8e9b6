/*
 * Shows the app's reminder dialogs and the cart reminder notification. showDialog keeps the dialog
 * it builds in a static field, cancels any still-showing one first and clears the field when a
 * button or cancel ends it, so only the latest dialog is tracked. The cart helpers fill in the
 * five-minute cart text and labels, and showCart5minNotification hands a cart-opening
 * PendingIntent to NotificationUtils.
 */
package com.jalsalia.flower.notification;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.synerel.sdk.cart.ui.activity.CartMainActivity;
import com.jalsalia.flower.R;
import com.jalsalia.flower.ui.activity.ICartNoticationListener;
import com.jalsalia.flower.ui.dialog.HXCustomDialogBuilder;
import com.jalsalia.flower.utils.SharedPreferenceUtil;

import java.util.Random;

/**
 * 通知提示功能
 */
public class NoticationUtils {
    /**
     * The dialog last shown by showDialog, or null once a button or cancel has ended it.
     */
    private static Dialog dialog;
    private static final int CART_NOTICATION_ID = 1111;// 购物车通知栏id

    public static void showDialog(Context mContext, String text, String leftBtn,
            String rightBtn, ICartNoticationListener listener) {
        // Cancels the previous dialog before building a new one; its cancel callback can still
        // arrive later, which is why onCancel below compares before clearing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }
        HXCustomDialogBuilder customDialogBuilder = new HXCustomDialogBuilder(mContext);
        customDialogBuilder.text(text)
            .leftBtn(leftBtn, (dialog, which) -> {
                if (listener != null) listener.onClickCancle();
                NoticationUtils.dialog = null;
            }).rightBtn(rightBtn, (dialog, which) -> {
                if (listener != null) listener.onClickOK();
                NoticationUtils.dialog = null;
            });
        customDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) listener.onClickCancle();
                // Clears the field only if this is still the current dialog, so a late cancel of
                // an older dialog doesn't drop the reference to a newer one.
                if (NoticationUtils.dialog == dialog) NoticationUtils.dialog = null;
            }
        });
        dialog = customDialogBuilder.build();
        dialog.show();
    }

    /**
     * 购物车5分钟提示
     */
    public static void showCart5minNotification(Context context) {
        try {
            // The receive_new_message preference, true when unset, gates the notification;
            // NotificationUtils.show checks the same key again, and a stored non-Boolean value
            // throws here and is caught below.
            boolean newMsg = (Boolean) SharedPreferenceUtil.get(context, "receive_new_message", true);
            if (newMsg) {
                Intent noticationIntent =
                        new Intent(context, CartMainActivity.class).addFlags((context instanceof Activity) ? 0
                                : Intent.FLAG_ACTIVITY_NEW_TASK);
                // A random request code keeps this PendingIntent from matching an earlier one for
                // the same intent, and FLAG_UPDATE_CURRENT refreshes extras if one does match.
                PendingIntent contentIntent =
                        PendingIntent.getActivity(context,
                                new Random(System.currentTimeMillis()).nextInt(), noticationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                String title = context.getString(R.string.cart_notication_5_content);
                String ticker = context.getString(R.string.cart_notication_5_ticker);

                // This overload treats the string as content text and ticker, so the title falls
                // back to the app name.
                NotificationUtils.show(context, title, contentIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 购物车5分钟提示dialog
     */
    public static void show5minCartKnowDialog(Context context, ICartNoticationListener listener) {
        showDialog(context, context.getString(R.string.cart_notication_5_content), null,
            context.getString(R.string.i_know), listener);
    }

    /**
     * 购物车5分钟提示dialog
     */
    public static void show5minGoCartDialog(Context context, ICartNoticationListener mListener) {
        // 左按钮为“我知道了”，右按钮为“去购物车”
        showDialog(context,  context.getString(R.string.cart_notication_5_content),
            context.getString(R.string.i_know), context.getString(R.string.cart_notifi_gotocart),mListener);
    }
}
