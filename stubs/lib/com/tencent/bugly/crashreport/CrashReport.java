/*
 * Stand-in for Tencent Bugly's crash reporting (com.tencent.bugly.crashreport.CrashReport): the
 * com.tencent.bugly:crashreport artifact is served, but its client reports to Tencent's servers,
 * which these machines must not call. Only the members the app calls. It records nothing remote:
 * init, the user id and caught exceptions go to the device log only.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static String sAppId;
    private static String sUserId;
    private static UserStrategy sStrategy;

    /** The app's report settings: channel, version and the delay before reports go out. */
    public static class UserStrategy {
        private final Context mContext;
        private String mAppChannel;
        private String mAppVersion;
        private long mAppReportDelay;

        public UserStrategy(Context context) {
            mContext = context;
        }

        public UserStrategy setAppChannel(String channel) {
            mAppChannel = channel;
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            mAppVersion = version;
            return this;
        }

        public UserStrategy setAppReportDelay(long delayMillis) {
            mAppReportDelay = delayMillis;
            return this;
        }

        @Override
        public String toString() {
            return "channel=" + mAppChannel + " version=" + mAppVersion + " delay=" + mAppReportDelay;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        sAppId = appId;
        sStrategy = strategy;
        Log.i(TAG, "crash reporting (local only) app " + appId + " " + strategy + " debug=" + debug);
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void postCatchedException(Throwable t) {
        Log.w(TAG, "caught exception (app " + sAppId + ", user " + sUserId + "), not sent", t);
    }
}
