/*
 * Passes logistics requests from callers on to its own manager. Both request variants first run
 * the session's normal login, and only once its callback yields a user do they pass that user's
 * token and secret, with the order number, to the manager. The screen is opened through whatever
 * flow LogisticsCreator supplies. getLogistics reads the manager's last stored entry, so it is
 * empty until a request has finished.
 */
package com.synerel.sdk.logistics.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * <p/>
 * des: 物流管理
 */
public class LogisticsController {
    /**
     * Each controller has its own manager, so getLogistics only sees requests made through this
     * instance.
     */
    LogisticsManager manager = new LogisticsManager();

    /**
     * 开启物流界面
     *
     * @param context
     */
    public void showLogistics(Context context) {
        LogisticsCreator.getLogisticsFlow().enterLogistics(context);
    }

    /**
     * 物流信息采集 (原生车)
     */
    public void requestLogistics(final Context context, final String orderSn) {
        // This variant's result comes by the REQ_LOGISTICS_ACTION broadcast, not by a callback.
        Session.startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity user) {
                manager.requestLogistics(user.getUserToken(), user.getUserSecret(), orderSn);
            }
        });
    }

    /**
     * 物流信息采集 (原生车)
     */
    public void requestLogistics(final Context context, final String orderSn, final VipAPICallback callback) {
        Session.startNormalLogin(context, new SessionCallback() {
            @Override
            public void callback(UserEntity user) {
                manager.requestLogistics(user.getUserToken(), user.getUserSecret(), orderSn, callback);
            }
        });
    }

    /**
     * 获取物流信息
     *
     * @return
     */
    public Logistics getLogistics() {
        return manager.getLogistics();
    }

}
