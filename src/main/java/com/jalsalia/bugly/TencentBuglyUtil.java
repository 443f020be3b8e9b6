/*
 * Sets up Bugly crash reporting: config builds a strategy carrying channel, version and delay,
 * then starts the reporter; setUserId labels reports and test posts a caught exception.
 */
package com.jalsalia.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class TencentBuglyUtil {

	public static void config(
			final Context application, final String appId,
			final String channel, final String version, final boolean debug) {

		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
		strategy.setAppChannel(channel);
		strategy.setAppVersion(version);
		// 5 * 1000 gives a 5000 ms report delay.
		strategy.setAppReportDelay(5 * 1000);


		CrashReport.initCrashReport(application, appId, debug, strategy);
	}
	
	public static void setUserId(final String userId) {
		CrashReport.setUserId(userId);
	}

	public static void test() {
		CrashReport.postCatchedException(new RuntimeException("tencentBugly-test"));
	}
}
