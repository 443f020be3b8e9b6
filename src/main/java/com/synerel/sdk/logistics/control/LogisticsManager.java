/*
 * Fetches an order's logistics from the GET_LOGISTICS endpoint and keeps the first returned entry
 * in a field that getLogistics exposes. The three-argument path builds the request URL and headers
 * itself through ParametersUtils and AQuery, and announces success with a local broadcast carrying
 * REQ_LOGISTICS_ACTION and no payload. The four-argument path goes through AQueryCallbackUtil and
 * reports to the caller's VipAPICallback. Both paths overwrite the same field, so whichever
 * request finishes last decides what getLogistics returns.
 */
package com.synerel.sdk.logistics.control;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.logistics.model.request.GetLogisticsParam;
import com.synerel.sdk.logistics.model.request.LogisticsParam;
import com.synerel.sdk.logistics.model.result.LogisticsResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogisticsManager {
    /**
     * This action is sent only after a three-argument request gets status 200; LogisticsActivity
     * registers a receiver for it.
     */
    public static final String REQ_LOGISTICS_ACTION = "com.synerel.cart.REQ_LOGISTICS_ACTION";
    /**
     * Null before any request completes, and after a response whose list is missing or empty.
     */
    Logistics logistics;

    AQuery aq = new AQuery(BaseApplication.getAppContext());

    /**
     * 物流信息采集 (原生车)
     */
    public void requestLogistics(String userToken, String userSecret, String ordersn) {
        GetLogisticsParam reqParam = new GetLogisticsParam();
        reqParam.ordersn = ordersn;
        reqParam.userToken = userToken;

        // The secret goes to ParametersUtils in its own map, apart from reqParam's fields; the
        // headers ParametersUtils derives are handed to the callback below.
        Map<String, String> secretMap = new HashMap<String, String>();
        secretMap.put("userSecret", userSecret);

        ParametersUtils parametersUtils = new ParametersUtils(reqParam, secretMap);
        String reqUrl = parametersUtils.getReqURL(APIConfig.GET_LOGISTICS);
        aq.ajax(reqUrl, LogisticsResult.class, new VipAjaxCallback<LogisticsResult>(parametersUtils.getHeaderMap()) {
            @Override
            public void callback(String uTrl, final LogisticsResult object, final AjaxStatus status) {
                // The base callback runs before this code inspects the result.
                super.callback(uTrl, object, status);
                try {
                    // Any other status leaves the stored entry unchanged and sends no broadcast,
                    // so listeners are never told.
                    if (status.getCode() == 200) {
                        // object.code is read here, so a null result with status 200 throws into
                        // the catch below before the thread starts, and nothing is stored.
                        VSLog.debug("  status:" + status.getCode() + "   url:" + uTrl + "  code:" + object.code
                                + "  object:" + object.toString()
                        );

                        // Stores the first list entry (null for a missing or empty list) and broadcasts from a separate thread.
                        // Listeners read the value back through getLogistics().
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                logistics = (object.data == null || object.data.isEmpty()) ? null : object.data.get(0);
                                LocalBroadcasts.sendLocalBroadcast(REQ_LOGISTICS_ACTION);
                            }
                        });
                        thread.start();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 物流信息采集 (原生车)
     */
    public void requestLogistics(String userToken, String userSecret, String ordersn, final VipAPICallback callback) {
        // On this path the secret is set on the param object itself.
        LogisticsParam param = new LogisticsParam();
        param.userToken = userToken;
        param.userSecret = userSecret;
        param.ordersn = ordersn;

        AQueryCallbackUtil.get(APIConfig.GET_LOGISTICS, param, LogisticsResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // The caller's onSuccess runs from finally. It fires even when the cast or get(0)
                // throws (an empty route: the stored entry is then null), and it receives the raw
                // data rather than the stored entry.
                try {
                    // Cleared first so an earlier order's entry can't survive a null response or a
                    // failed cast.
                    logistics = null;
                    if (data != null) {
                        logistics = ((List<Logistics>) data).get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                // On failure the stored entry keeps its previous value.
                if (callback != null) {
                    callback.onFailed(error);
                }
            }

        });
    }

    /**
     * Sends nothing; it returns whatever the most recent finished request stored.
     */
    public Logistics getLogistics() {
        return logistics;
    }
}
