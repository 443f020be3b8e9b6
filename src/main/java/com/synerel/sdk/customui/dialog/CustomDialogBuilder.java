/*
 * Gathers a dialog's parts through chained setters, and build turns them into a platform
 * AlertDialog. A part left null is left out of the dialog. The resource-id overloads read their
 * text from the context at call time and then pass it to the CharSequence forms.
 */
package com.synerel.sdk.customui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The SDK's dialog: an optional title, a text and up to three buttons (left, middle, right).
 */
public class CustomDialogBuilder {

    /**
     * Used both to read resource texts and to build the dialog.
     */
    protected Context mContext;
    protected CharSequence mTitle;
    protected CharSequence mText;
    protected CharSequence mLeftLabel, mMidLabel, mRightLabel;
    protected DialogInterface.OnClickListener mLeftListener, mMidListener, mRightListener;
    protected DialogInterface.OnCancelListener mCancelListener;
    /**
     * On by default, so back can dismiss the dialog unless setCancelable(false) is called.
     */
    protected boolean mCancelable = true;

    public CustomDialogBuilder(Context context) {
        mContext = context;
    }

    public CustomDialogBuilder title(int resId) {
        // Reads the text now, so an unknown id throws Resources.NotFoundException here, not in
        // build.
        return title(mContext.getText(resId));
    }

    public CustomDialogBuilder title(CharSequence title) {
        mTitle = title;
        return this;
    }

    public CustomDialogBuilder text(int resId) {
        return text(mContext.getText(resId));
    }

    public CustomDialogBuilder text(CharSequence text) {
        mText = text;
        return this;
    }

    public CustomDialogBuilder leftBtn(int resId, DialogInterface.OnClickListener l) {
        return leftBtn(mContext.getText(resId), l);
    }

    /**
     * The label decides whether the button appears; with a null listener the button only closes
     * the dialog.
     */
    public CustomDialogBuilder leftBtn(CharSequence label, DialogInterface.OnClickListener l) {
        mLeftLabel = label;
        mLeftListener = l;
        return this;
    }

    public CustomDialogBuilder midBtn(int resId, DialogInterface.OnClickListener l) {
        return midBtn(mContext.getText(resId), l);
    }

    public CustomDialogBuilder midBtn(CharSequence label, DialogInterface.OnClickListener l) {
        mMidLabel = label;
        mMidListener = l;
        return this;
    }

    public CustomDialogBuilder rightBtn(int resId, DialogInterface.OnClickListener l) {
        return rightBtn(mContext.getText(resId), l);
    }

    public CustomDialogBuilder rightBtn(CharSequence label, DialogInterface.OnClickListener l) {
        mRightLabel = label;
        mRightListener = l;
        return this;
    }

    public CustomDialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public CustomDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener l) {
        mCancelListener = l;
        return this;
    }

    public Dialog build() {
        AlertDialog.Builder b = new AlertDialog.Builder(mContext);
        if (mTitle != null) {
            b.setTitle(mTitle);
        }
        if (mText != null) {
            b.setMessage(mText);
        }
        if (mLeftLabel != null) {
            // Left goes to the negative slot, middle to neutral and right to positive; the
            // platform decides where each slot is drawn.
            b.setNegativeButton(mLeftLabel, mLeftListener);
        }
        if (mMidLabel != null) {
            b.setNeutralButton(mMidLabel, mMidListener);
        }
        if (mRightLabel != null) {
            b.setPositiveButton(mRightLabel, mRightListener);
        }
        // With cancelable false, back does not cancel the dialog, so the cancel listener is not
        // called by it.
        b.setCancelable(mCancelable);
        if (mCancelListener != null) {
            b.setOnCancelListener(mCancelListener);
        }
        // Creates the dialog but does not show it. Each call builds a new dialog from the current
        // fields, so one builder can build several.
        return b.create();
    }
}
