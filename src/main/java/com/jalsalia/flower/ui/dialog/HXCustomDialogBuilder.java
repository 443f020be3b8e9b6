package com.jalsalia.flower.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.jalsalia.flower.ui.widget.VSDialog;

/**
 * The SDK's dialog builder drawn as the app's dialog (VSDialog): the title and the text, the left
 * button as its negative and the right one as its positive button. A button whose label is null
 * or empty is not shown. Each button closes the dialog after its listener has run.
 */
public class HXCustomDialogBuilder extends CustomDialogBuilder {

    public HXCustomDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public Dialog build() {
        final VSDialog dialog = new VSDialog(mContext);
        if (!TextUtils.isEmpty(mTitle)) {
            dialog.setTitle(mTitle);
        }
        if (!TextUtils.isEmpty(mText)) {
            TextView textView = new TextView(mContext);
            textView.setText(mText);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            dialog.addView(textView);
        }
        if (!TextUtils.isEmpty(mLeftLabel)) {
            dialog.setNegativeButton(mLeftLabel, clickOf(dialog, mLeftListener, DialogInterface.BUTTON_NEGATIVE));
        }
        if (!TextUtils.isEmpty(mRightLabel)) {
            dialog.setPositiveButton(mRightLabel, clickOf(dialog, mRightListener, DialogInterface.BUTTON_POSITIVE));
        }
        if (TextUtils.isEmpty(mLeftLabel) && TextUtils.isEmpty(mRightLabel) && !TextUtils.isEmpty(mMidLabel)) {
            dialog.setMiddleButton(mMidLabel, clickOf(dialog, mMidListener, DialogInterface.BUTTON_NEUTRAL));
        }
        if (!mCancelable) {
            dialog.setCancelable(false);
        }
        if (mCancelListener != null) {
            dialog.setOnCancelListener(mCancelListener);
        }
        return dialog;
    }

    private static View.OnClickListener clickOf(final Dialog dialog, final DialogInterface.OnClickListener listener,
            final int which) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        };
    }
}
