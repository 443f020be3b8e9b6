package com.jalsalia.flower.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.jalsalia.flower.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Helpers of the app's screens.
 */
public class UtilTool {

    /** the app's process is in front */
    public static final int RUNNING_FOREGROUND = 0;
    /** the app's process runs behind other apps */
    public static final int RUNNING_BACKGROUND = 1;
    /** the app's process is not among the running ones */
    public static final int NOT_RUNNING = 2;

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    public static int getAppRunningCode(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(context.getPackageName())) {
                    return p.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            ? RUNNING_FOREGROUND : RUNNING_BACKGROUND;
                }
            }
        }
        return NOT_RUNNING;
    }

    /** The class name of the Activity on top of the app's task, "" when none is known. */
    @SuppressWarnings("deprecation")
    public static String getTopClassName(Context context, int runningCode) {
        if (runningCode != RUNNING_FOREGROUND) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity.getClassName();
        }
        return "";
    }

    /** A picture file to share when the goods have none of their own: the default goods picture. */
    public static String getDefaultImgPath(Context context) {
        File f = new File(context.getCacheDir(), "share_default.png");
        if (!f.exists() || f.length() == 0) {
            Drawable d = context.getResources().getDrawable(R.drawable.ic_default_goods);
            Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, b.getWidth(), b.getHeight());
            d.draw(new Canvas(b));
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                return null;
            }
        }
        return f.getAbsolutePath();
    }

    /** The greeting for the time of day. */
    public static String getWelcomeString(Context context) {
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (h < 6) {
            return "夜深了，";
        } else if (h < 12) {
            return "上午好，";
        } else if (h < 18) {
            return "下午好，";
        }
        return "晚上好，";
    }

    /**
     * Keeps the background drawables of a view tree bound to their own views. The views stay
     * in place: the callers pass recycled list rows, which are bound and shown again.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    /** A password with both letters and digits, and no spaces. */
    public static boolean isValidPasswordStunner(String password) {
        return password != null && password.matches("\\S+") && password.matches(".*[A-Za-z].*")
                && password.matches(".*\\d.*");
    }

    /** The drawable drawn at the size given. */
    public static Drawable resizeDrawable(Drawable d, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, width, height);
        d.draw(new Canvas(b));
        return new BitmapDrawable(com.synerel.sdk.base.BaseApplication.getAppContext().getResources(), b);
    }
}
