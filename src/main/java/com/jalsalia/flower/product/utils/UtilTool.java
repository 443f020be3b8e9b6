/*
 * Static helpers with four jobs. One fills a RadioGroup with non-clickable indicator buttons, and
 * another reports whether text contains an http or https address. The other two read the app's
 * version name and a manifest meta-data string through the PackageManager, returning null when the
 * package lookup fails.
 */
package com.jalsalia.flower.product.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalsalia.flower.R;

import java.util.regex.Pattern;

public class UtilTool {

    public static void setIndicatorIcon(RadioGroup advert_radio, int iconCount, Context context) {
        // Uses the app's default radio button drawable.
        setIndicatorIcon(advert_radio, iconCount, context, R.drawable.btn_radio_item);
    }

    public static void setIndicatorIcon(RadioGroup advert_radio, int iconCount, Context context, int ButtonDrawableRes) {
        // A count of zero returns early and leaves the group's existing buttons in place.
        if (iconCount == 0) return;

        // Removing the old buttons first keeps repeated calls from piling up indicators.
        advert_radio.removeAllViewsInLayout();

        // 计算dp和px对应的值
        final float density = context.getResources().getDisplayMetrics().density;

        // Converts 18 dp to pixels and rounds: at density 2.0, 18 * 2 + 0.5 = 36.5, truncated to
        // 36 px. One params object is shared by every button.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams((int) (18 * density + 0.5f),// 设置大小
                (int) (18 * density + 0.5f));
        //如果小图只有一个，就将radiogroup隐藏
        if (iconCount == 1) {
            // A single indicator is still built and checked below. INVISIBLE keeps its layout
            // space, unlike GONE.
            if (advert_radio != null)
                advert_radio.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < iconCount; ++i) {
            RadioButton rb = new RadioButton(context);
            rb.setGravity(Gravity.CENTER);
            rb.setLayoutParams(mLayoutParams);
            // 设置样式
            rb.setButtonDrawable(ButtonDrawableRes);
            // 分配ID，从零计数
            rb.setId(i);
            // 设置为不可点击
            rb.setClickable(false);
            advert_radio.addView(rb);
        }

        advert_radio.check(0);
    }

    private static final Pattern PATTERN = Pattern.compile("(http://|https://){1}[\\w\\.\\-/:]+");


    /**
     * 如果字符串包含一段url地址，则返回true
     *
     * @param name
     * @return
     */
    public static boolean isURL(final String name) {
        boolean result = false;
        if (!TextUtils.isEmpty(name) && PATTERN.matcher(name).find()) {
            result = true;
        }
        return result;
    }

    /**
     * 获取本地的版本号
     *
     * @param context
     * @return 版本名, 获取失败时返回null
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            // Flag 0 asks only for basic package info. Only NameNotFoundException is caught, in
            // which case null is returned.
            versionName = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getAppLicationMetaData(Context context, String key) {
        String msg = null;
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. The result is also null
            // when the key is absent.
            if (appInfo.metaData != null) {
                msg = appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return msg;
    }

}
