package com.synerel.sdk.api;

import android.graphics.Bitmap;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.AjaxCallback;
import com.synerel.sdk.base.BaseApplication;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Every API call of the app goes through here: the param object's fields become the query (get)
 * or form (post) fields, signed with the user's secret where there is one, the JSON answer
 * {code, msg, data} is parsed into the result class, and the callback gets onSuccess(data), or
 * onFailed / onNetWorkError with the server's or the client's code and message.
 * Every request goes to the configured API server (APIConfig.API_HOST), with the path and query of
 * the URL it was given (toApiHost).
 */
public class AQueryCallbackUtil {

    public static <T extends BaseResult> void get(String url, Object param, Class<T> clz, final VipAPICallback callback) {
        ParametersUtils params = new ParametersUtils(param);
        newAQuery().ajax(toApiHost(params.getReqURL(url)), clz, newCallback(params, callback));
    }

    public static <T extends BaseResult> void post(String url, Object param, Class<T> clz, final VipAPICallback callback) {
        ParametersUtils params = new ParametersUtils(param);
        Map<String, Object> form = new HashMap<String, Object>(params.getReqMap());
        newAQuery().ajax(toApiHost(url), form, clz, newCallback(params, callback));
    }

    /**
     * Downloads a picture; onSuccess gets the Bitmap.
     */
    public static void loadImage(String url, final VipAPICallback callback) {
        AjaxCallback<Bitmap> cb = new AjaxCallback<Bitmap>() {
            @Override
            public void callback(String url, Bitmap bm, AjaxStatus status) {
                if (bm != null) {
                    callback.onSuccess(bm);
                    callback.onResponse(newVipApiInstance(status), bm);
                } else {
                    VipAPIStatus apiStatus = newVipApiInstance(status);
                    callback.onNetWorkError(apiStatus);
                    callback.onResponse(apiStatus, null);
                }
            }
        };
        cb.memCache(true);
        newAQuery().ajax(url, Bitmap.class, cb);
    }

    public static VipAPIStatus newVipApiInstance(AjaxStatus status) {
        return new VipAPIStatus(status.getCode(), status.getMessage());
    }

    /**
     * The same path and query on the configured API server.
     */
    public static String toApiHost(String url) {
        try {
            URI uri = new URI(url);
            if (uri.getScheme() == null || !uri.getScheme().startsWith("http")) {
                return url;
            }
            String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            return APIConfig.API_HOST + rest;
        } catch (Exception e) {
            return url;
        }
    }

    private static AQuery newAQuery() {
        return new AQuery(BaseApplication.getAppContext());
    }

    private static <T extends BaseResult> VipAjaxCallback<T> newCallback(ParametersUtils params, final VipAPICallback callback) {
        return new VipAjaxCallback<T>(params.getHeaderMap()) {
            @Override
            public void callback(String url, T result, AjaxStatus status) {
                processDataResult(result, status, callback);
            }
        };
    }

    /**
     * HTTP 200 with a success code: onSuccess(data). HTTP 200 with another code: onFailed with the
     * server's code and message. No readable body or no answer: onNetWorkError.
     */
    private static void processDataResult(BaseResult result, AjaxStatus status, VipAPICallback callback) {
        if (callback == null) {
            return;
        }
        if (status.getCode() == 200 && result != null) {
            if (new ManagerConfig().isAPISuccessCode(result.code)) {
                VipAPIStatus ok = new VipAPIStatus(result.code, result.msg);
                callback.onSuccess(result.data);
                if (result.data == null) {
                    callback.onNoResult();
                }
                callback.onResponse(ok, result.data);
            } else {
                VipAPIStatus failed = new VipAPIStatus(result.code, result.msg);
                callback.customErrorMessage(failed);
                callback.onFailed(failed);
                callback.onResponse(failed, null);
            }
            return;
        }
        if (status.getCode() == 200) {
            status.code(AjaxStatus.TRANSFORM_ERROR);
        }
        VipAPIStatus error = newVipApiInstance(status);
        callback.onNetWorkError(error);
        callback.onResponse(error, null);
    }
}
