/*
 * Drives periodic notification polling with a repeating AlarmManager alarm that restarts this
 * service with the ON_ALARM action. registerAlarm schedules that alarm every ALARM_PERIOD and sets
 * the static isRegisterAlarm flag, so later calls do nothing until the shutdown broadcast cancels
 * the alarm and clears the flag. Each ON_ALARM start fetches notifications only when
 * checkIsWorkTime passes, then calls registerAlarm again. onDestroy calls
 * NotificationManage.startPushService.
 */
package com.jalsalia.sdk.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.Utils;

import java.util.Date;

/**
 * 用来控制轮询的周期
 */
public class VipsHttpPushService extends Service {
	public static final String ACTION_STOP = "vips.STOP";
	public static final String ACTION_START = "vips.START";
	public static final String ACTION_FETCH = "vips.FETCH";
	public static final String LOG_TAG = "vipsHttpPush";

	/**
	 * 设置每次时间15分
	 */
	public static long ALARM_PERIOD = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
	/**
	 * 是否已经注册定时器
	 */
	public static boolean isRegisterAlarm = false;

	public static final String ACTION_ON_ALARM = "com.jalsalia.pushClient.ON_ALARM";
	public static final String ACTION_ON_REGISTER = "com.jalsalia.pushClient.REGISTER";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A start with no intent has no action to dispatch on, so nothing is done.
		if (Utils.isNull(intent)) {
			return;
		}
		String action = intent.getAction();
		if (ACTION_ON_ALARM.equals(action)) {
			//08:00-22:59之间执行
			if (checkIsWorkTime()) {
				NotificationManage.fetchNotification(getApplicationContext());
			}
			// Called after every alarm, but while isRegisterAlarm is true it only logs and returns
			// false, so the existing repeating alarm keeps running unchanged.
			registerAlarm(getApplicationContext());
		} else if (ACTION_ON_REGISTER.equals(action)) {
			registerAlarm(getApplicationContext());
		}
	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		NotificationManage.startPushService(this);
	}

	/**
	 * 长轮询注册
	 *
	 * @param context
	 */
	public static final boolean registerAlarm(Context context) {
		// The flag is static and is cleared only by shutdownReceiver, so it tracks registration
		// for the whole process rather than per service instance.
		if (isRegisterAlarm) {
			MqttService.log("已经启动pull服务，无法再启动");
			return false;
		}
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(VipsHttpPushService.ACTION_ON_ALARM);
		intent.setClass(context, VipsHttpPushService.class);
		// Request code 0 with the same ON_ALARM intent and class as in shutdownReceiver makes both
		// PendingIntents match, which is what lets am.cancel there remove this alarm.
		PendingIntent pendingIntent = PendingIntent.getService(
				context,
				0,
				intent,
				0);

		// The first trigger is immediate (the current elapsedRealtime), then repeats every
		// ALARM_PERIOD, 15 minutes by default; the WAKEUP type fires even while the device sleeps.
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), ALARM_PERIOD, pendingIntent);
		isRegisterAlarm = true;

		IntentFilter filter = new IntentFilter("com.achievo.jalsalia.push.shutdown");
		// The receiver is bound to the passed context and unregisters itself after handling one
		// shutdown broadcast.
		context.registerReceiver(shutdownReceiver, filter);
		return true;
	}

	/**
	 * Rebuilds the matching PendingIntent to cancel the repeating alarm, resets isRegisterAlarm so
	 * registerAlarm can schedule again, then unregisters itself.
	 */
	private static BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(VipsHttpPushService.ACTION_ON_ALARM);
			i.setClass(context, VipsHttpPushService.class);
			PendingIntent pendingIntent = PendingIntent.getService(context,
					0,
					i,
					0);
			am.cancel(pendingIntent);
			isRegisterAlarm = false;
			context.unregisterReceiver(this);
		}
	};

	public static boolean checkIsWorkTime() {
		boolean ret = false;
		Date now = new Date();
		// getHours returns the local hour of the device clock, from 0 to 23.
		int time = now.getHours();
		// The inclusive range 8 to 22 covers 08:00 through 22:59; for example 22:30 gives 22 and
		// passes, while 23:05 gives 23 and fails.
		if (time >= 8 && time <= 22) {
			ret = true;
		}
		FWLog.debug("checkIsWorkTime >> time: " + time + ",ret = " + ret);
		return ret;
	}
}
