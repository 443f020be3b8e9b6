/*
 * Builds screen-sized image URLs by inserting the display width and height, or half or a quarter
 * of them, plus a "_80" marker before the file extension. URLs that are empty, have no dot, or
 * already carry a size marker are returned unchanged.
 */
package com.jalsalia.flower.product.utils;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.AndroidUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductUtils {
    public static final int LARGE = 0;
    public static final int MIDDLE = 1;
    public static final int SMALL = 2;

    /**
     * 根据显示器尺寸计算想要的的图片，长宽为多大
     *
     * @param url        默认原图,如果想要商品图片是原大小的1/2,屏幕比例是0,1,2三个值.
     *                   分别对应原图,1/2图片，1/4图片
     * @param screenType 屏幕尺寸 0,1,2三个值
     * @return 返回图片的全路径, 大图的大小和显示器一样，中图是显示器大小的1/2,小图是显示器的大小的1/4
     */
    public static String getImageUrl(String url, int screenType) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(".")) {//包括jpg或者jpeg 和gif
                // Matches an underscore, digits, "x", digits anywhere in the URL, such as
                // "_640x480". A URL that matches counts as already resized and is left alone.
                String reg = "^.*_\\d*?x\\d*?.*";
                //如果是已经是resize之后的图片就判定false
                Pattern p = Pattern.compile(reg);
                Matcher m = p.matcher(url);
                if (!m.find()) {
                    // Splits at the last dot. On a 1080x1920 display with screenType 1, "a/b.jpg"
                    // becomes "a/b_540x960_80.jpg". Any screenType other than 1 or 2 keeps the
                    // full display size.
                    String fileName = url.substring(0, url.lastIndexOf("."));
                    String dot = url.substring(url.lastIndexOf("."));
                    int width = AndroidUtils.getDisplayWidth();
                    int heght = AndroidUtils.getDisplayHeight();
                    if (screenType == 1) {
                        width /= 2;
                        heght /= 2;
                    } else if (screenType == 2) {
                        width /= 4;
                        heght /= 4;
                    }
                    url = fileName + "_" + width + "x" + heght + "_80" + dot;
                }
            }
        }

        return url;

    }
}
