package com.jalsalia.flower.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jalsalia.flower.R;

/**
 * A choice dialog of the user info page, docked at the bottom of the screen at full width; its
 * content is the given layout, whose items the page looks up and wires.
 */
public class UserInfoDialog extends Dialog {

    public UserInfoDialog(Context context, int layoutRes) {
        super(context, R.style.myDialogTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
