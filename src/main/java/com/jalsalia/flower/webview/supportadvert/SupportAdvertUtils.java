/*
 * Turns advert targets into navigation. URLs in the app's own vshuaxin scheme go to Cordova's
 * scheme handler. Other web URLs are first stripped of tracking and empty parameters, then rebuilt
 * with the current device, user, warehouse and app values and opened in a Cordova web activity.
 * handleADUrlJump chooses between this path and an external view intent by the advert's gomethod.
 */
package com.jalsalia.flower.webview.supportadvert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouseHelper;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportAdvertUtils {
    /**
     * Group 2 captures a parameter name, lazily up to the first equals sign, and group 3 captures
     * its value up to the next ampersand.
     */
    final static String URL_PARAMS_PATTERN = "(\\?|&+)(.+?)=([^&]*)";

    /**
     * Names that removeUrlParameters drops. The list includes every name wrapWapParameters
     * appends, so re-wrapping an already wrapped URL does not repeat them.
     */
    static final List<String> knownParams = Arrays.asList("width", "height", "area_id", "net", "vipruid", "app_name",
            "source", "client", "warehouse", "app_version", "mars_cid", "newcustomer");

    public static String wrapWapUrl(Context context, String url, String zone_id, String is_preload) {
        if (!Utils.isNull(url)) {
            url = removeUrlParameters(url);
            // Fixed fallback area, used when Utils.isNull reports no warehouse id.
            String area_id = "104104";
            if (!Utils.isNull(WareHouseHelper.getWareHouseId(context))) {
                area_id = WareHouseHelper.getWareHouseId(context);
            }
            WapParam wapParam = new WapParam();
            wapParam.setUser_id(Session.getUserEntity().getUserId());
            wapParam.setArea_id(area_id);
            wapParam.setWidth(AndroidUtils.getDisplayWidth());
            wapParam.setHeight(AndroidUtils.getDisplayHeight());
            wapParam.setNet(Utils.getNetWorkType(BaseApplication.getAppContext()));
            wapParam.setZone_id(zone_id == null ? "" : zone_id);
            wapParam.setIs_preload(is_preload == null ? "" : is_preload);
            url = wrapWapParameters(url, wapParam);
        }
        return url;
    }


    public static String wrapWapParameters(String url, WapParam wapParam) {
        if (!Utils.isNull(url)) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            if (url.indexOf("?") < 0) {
                sb.append("?");
            }
            // Each getter's value is appended as it is; a null value, such as an absent user id,
            // is written by StringBuilder as the text null.
            sb.append("&width=").append(wapParam.getWidth());
            sb.append("&height=").append(wapParam.getHeight());
            sb.append("&area_id=").append(wapParam.getArea_id());
            sb.append("&net=").append(wapParam.getNet());
            sb.append("&vipruid=").append(wapParam.getUser_id());
            sb.append("&app_name=").append(wapParam.getApp_name());
            sb.append("&source=").append(wapParam.getSource());
            sb.append("&warehouse=").append(wapParam.getWarehouse());
            sb.append("&app_version=").append(wapParam.getApp_version());
            sb.append("&client=").append(wapParam.getClient());
            sb.append("&mars_cid=").append(wapParam.getMars_cid());
            url = sb.toString();
        }

        return url;
    }

    /*
      * remove the parameters of the url that are in a blacklist or whose
      * value is empty
      */
    private static String removeUrlParameters(String url) {
        // 有"?"而且不是最后一位
        if (url != null) {
            int tempIndex = url.indexOf("?");
            // Rewriting happens only when a ? appears after the first character and is not the
            // last character; otherwise the URL is returned unchanged.
            if (tempIndex > 0 && tempIndex != url.length() - 1) {
                String ret_begin = new String(url.substring(0, tempIndex + 1));
                Pattern p = Pattern.compile(URL_PARAMS_PATTERN);
                Matcher m = p.matcher(url.trim());
                StringBuilder strBuf = new StringBuilder(ret_begin);
                while (m.find()) {
                    if (!knownParams.contains(m.group(2)) && !Utils.isNull(m.group(3))) {
                        strBuf.append(m.group(2)).append("=").append(m.group(3)).append("&");
                    }
                }
                int lastIndex = strBuf.lastIndexOf("&");
                if (lastIndex == strBuf.length() - 1) {
                    strBuf.deleteCharAt(lastIndex);
                }
                url = strBuf.toString();
            }
        }
        return url;
    }

    public static void advertUrlJump(Context context, String url, String zone_id) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // URI.create throws on a malformed URL; the exception is caught below and nothing
                // opens. The literal matches WebViewConfig.APP_SCHEME.
                if ("vshuaxin".equals(URI.create(url).getScheme())) {
                    if (!Cordova.handleSchemeUrl(context, url)) {
                        ToastUtils.showToast("无效的广告跳转链接");
                    }
                } else {
                    Cordova.startCommonWebActivity(context, wrapWapUrl(context, url, zone_id, "0"), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void handleADUrlJump(Context context, AdvertisementItem adDataItem) {
        // gomethod 2 goes through advertUrlJump and 5 hands the raw URL to an external ACTION_VIEW
        // intent; any other value does nothing.
        switch (adDataItem.gomethod) {
            case 2:
                advertUrlJump(context, adDataItem.url, adDataItem.zone_id);
                break;
            case 5:
                try {
                    if (!Utils.isNull(adDataItem.url)) {
                        String url = adDataItem.url;
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // setFlags replaces the intent's flags rather than adding to them;
                        // failures such as no matching activity are swallowed by the empty catch.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
