package com.jalsalia.flower.time;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.jalsalia.flower.common.ApiConfig;
import com.jalsalia.flower.model.request.ServerTimeParams;
import com.jalsalia.flower.model.result.ServerTimeResult;
import com.jalsalia.flower.notification.SaleAlarmUtils;
import com.jalsalia.flower.utils.SaleTimerManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The server's clock: getServiceTime fetches the server time and keeps how far the server is
 * ahead of this device (server minus device, in ms, 0 until a fetch succeeds). The sale sessions,
 * the cart and order deadlines all count on the device clock shifted by this gap; each new gap
 * re-times the sale countdown and the sale-end alarm.
 */
public class ServerTimeControl {

    private static ServerTimeControl sInstance;

    private volatile long mTimeGap;

    public static synchronized ServerTimeControl getInstance() {
        if (sInstance == null) {
            sInstance = new ServerTimeControl();
        }
        return sInstance;
    }

    /**
     * Server time minus device time, in ms.
     */
    public long getTimeGapWithServerTime() {
        return mTimeGap;
    }

    /**
     * Now, on the server's clock.
     */
    public Date getServerDate() {
        return new Date(System.currentTimeMillis() + mTimeGap);
    }

    /**
     * Fetches the server time and keeps the gap; the callback (may be null) then gets the server's
     * answer, or the failure.
     */
    public void getServiceTime(final VipAPICallback callback) {
        final long sentAt = System.currentTimeMillis();
        AQueryCallbackUtil.get(ApiConfig.API_GET_SERVER_TIME, new ServerTimeParams(), ServerTimeResult.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        long serverMillis = parseServerTime(data == null ? null : data.toString());
                        if (serverMillis <= 0) {
                            onFailed(new VipAPIStatus(-1, "服务器时间格式错误"));
                            return;
                        }
                        // the answer was made about half way between sending and receiving
                        long receivedAt = System.currentTimeMillis();
                        mTimeGap = serverMillis - (sentAt + receivedAt) / 2;
                        // the sale countdown and the sale-end alarm now count to the server's 10:00 / 20:00
                        SaleTimerManager.getInstance().reset();
                        SaleAlarmUtils.startAlaram(BaseApplication.getAppContext());
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        if (callback != null) {
                            callback.onFailed(status);
                        }
                    }
                });
    }

    /**
     * The server time as ms since the epoch, from epoch seconds, epoch ms, or
     * "yyyy-MM-dd HH:mm:ss" (GMT+8); 0 if it is none of these.
     */
    static long parseServerTime(String value) {
        if (value == null) {
            return 0;
        }
        value = value.trim();
        try {
            long number = Long.parseLong(value);
            // up to 11 digits are seconds (until the year 5138), more are ms
            return number < 100000000000L ? number * 1000L : number;
        } catch (NumberFormatException notANumber) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
            try {
                return format.parse(value).getTime();
            } catch (ParseException e) {
                return 0;
            }
        }
    }
}
