/*
 * Schedules a wake-up alarm for the next sale-session boundary, 10:00 or 20:00 in GMT+08:00 on the
 * server clock, which starts SaleAlarmService with the matching end action. startAlaram cancels
 * earlier alarms through stopAlaram, places now between today's two marks and sets a single
 * one-shot alarm. SaleAlarmService calls startAlaram again when it fires, which keeps the chain
 * going. getSessionStartTime uses the same marks to return when the current session began.
 */
package com.jalsalia.flower.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.flower.time.ServerTimeControl;
import com.jalsalia.flower.utils.Logger;
import com.jalsalia.flower.utils.TimeUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 
 * 一段惠抢购倒计时通知
 *
 */
public class SaleAlarmUtils {

	private static final String TAG = SaleAlarmUtils.class.getCanonicalName();
	/**
	 * Shared by every PendingIntent here. Because the action is also part of the match, cancelling
	 * needs the same code and action as the set.
	 */
	private static final int REQUEST_CODE = 0x00010010;
	
	public static void startAlaram(Context context) {
		stopAlaram(context);
		
		Logger.d(TAG, "startAlarm");
		
		// 当前时间 服务器时间 
		long currentTimeMillis = System.currentTimeMillis();
		// Server time is device time plus the gap from ServerTimeControl.
		long currentServerTimeMillis = currentTimeMillis + ServerTimeControl.getInstance().getTimeGapWithServerTime();
		// A fixed GMT+08:00 zone makes the day and hour fields independent of the device's own
		// zone, and that zone has no daylight-saving shifts.
		Calendar currentServerTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		currentServerTimeCalendar.setTimeInMillis(currentServerTimeMillis);
		// 服务器 10点整
		Calendar saleCalendar10 = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		saleCalendar10.set(Calendar.YEAR, currentServerTimeCalendar.get(Calendar.YEAR));
		saleCalendar10.set(Calendar.MONTH, currentServerTimeCalendar.get(Calendar.MONTH));
		saleCalendar10.set(Calendar.DAY_OF_MONTH, currentServerTimeCalendar.get(Calendar.DAY_OF_MONTH));
		saleCalendar10.set(Calendar.HOUR_OF_DAY, 10);
		saleCalendar10.set(Calendar.MINUTE, 0);
		saleCalendar10.set(Calendar.SECOND, 0);
		saleCalendar10.set(Calendar.MILLISECOND, 0);
		// 服务器 20点整
		Calendar saleCalendar20 = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		saleCalendar20.set(Calendar.YEAR, currentServerTimeCalendar.get(Calendar.YEAR));
		saleCalendar20.set(Calendar.MONTH, currentServerTimeCalendar.get(Calendar.MONTH));
		saleCalendar20.set(Calendar.DAY_OF_MONTH, currentServerTimeCalendar.get(Calendar.DAY_OF_MONTH));
		saleCalendar20.set(Calendar.HOUR_OF_DAY, 20);
		saleCalendar20.set(Calendar.MINUTE, 0);
		saleCalendar20.set(Calendar.SECOND, 0);
		saleCalendar20.set(Calendar.MILLISECOND, 0);

		Logger.d(TAG, "localTime:" + TimeUtils.format(currentTimeMillis, "yyyy-MM-dd HH:mm:ss.SSS"));
		Logger.d(TAG, "serverTime:" + TimeUtils.format(currentServerTimeMillis, "yyyy-MM-dd HH:mm:ss.SSS"));
		
		// Holds the server gap. Subtracting it turns a server-clock mark into the device-clock
		// time that RTC_WAKEUP uses.
		long action_triggerAtMillis = ServerTimeControl.getInstance().getTimeGapWithServerTime();
		long triggerAtMillis = 0;
		String action = null;
		// Example with the server 60,000 ms ahead: at 15:00 server time the middle branch applies.
		// The alarm is set for device time 19:59, when the server clock reads 20:00, with
		// ACTION_DAY_SALE_END.
		if (currentServerTimeMillis < saleCalendar10.getTimeInMillis()) {
			// 当前时间小于10点
			triggerAtMillis = saleCalendar10.getTimeInMillis() - action_triggerAtMillis;
			action = SaleAlarmService.ACTION_NIGHT_SALE_END;
			Logger.d(TAG, "Set Sale 10 time alarm...");
		} else if ((currentServerTimeMillis >= saleCalendar10.getTimeInMillis()) && (currentServerTimeMillis < saleCalendar20.getTimeInMillis())) {
			// 当前时间大于10点，小于20点
			triggerAtMillis = saleCalendar20.getTimeInMillis() - action_triggerAtMillis;
			action = SaleAlarmService.ACTION_DAY_SALE_END;
			Logger.d(TAG, "Set Sale 20 time alarm...");
		} else {
			// 当前时间大于20点
			triggerAtMillis = saleCalendar10.getTimeInMillis() + (24 * 60 * 60 * 1000) - action_triggerAtMillis;
			action = SaleAlarmService.ACTION_NIGHT_SALE_END;
			Logger.d(TAG, "Set Sale 10 tomorrow time alarm...");
		}
		
		setAlarmRepeating(context, action, triggerAtMillis);
	}
	
	private static void setAlarmRepeating(Context context, String action, long triggerAtMillis) {
		Logger.d(TAG, "Set currentTimeMillis action:" + action);
		Logger.d(TAG, "Set currentTimeMillis:" + TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
		Logger.d(TAG, "Set triggerAtMillis:" + TimeUtils.format(triggerAtMillis, "yyyy-MM-dd HH:mm:ss"));
		
		// The action makes each end type a distinct PendingIntent. FLAG_CANCEL_CURRENT drops any
		// existing one with the same code and action before the new one is made.
		Intent intent = new Intent(context, SaleAlarmService.class);
		intent.setAction(action);
		PendingIntent mAlarmPendingIntent = PendingIntent.getService(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Sets a single alarm, not a repeating one; the next alarm is set when SaleAlarmService
		// handles this one.
		mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, mAlarmPendingIntent);
	}
	
	/**
	 * Besides cancelling the alarm, this stops SaleAlarmService; the app's notices stay.
	 */
	public static void stopAlaram(Context context) {
		// The plain intent matches only alarms set without an action, so the loop also cancels one
		// PendingIntent per end action.
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, SaleAlarmService.class);
		PendingIntent sender = PendingIntent.getService(context, REQUEST_CODE, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);
		for (String action : new String[] { SaleAlarmService.ACTION_NIGHT_SALE_END, SaleAlarmService.ACTION_DAY_SALE_END }) {
			Intent actionIntent = new Intent(context, SaleAlarmService.class);
			actionIntent.setAction(action);
			am.cancel(PendingIntent.getService(context, REQUEST_CODE, actionIntent,
					PendingIntent.FLAG_CANCEL_CURRENT));
		}
		
		context.stopService(intent);
	}

	/**
	 * 获取当前场次的开始时间
	 */
	public static long getSessionStartTime(){
		// 当前时间 服务器时间 
		long currentTimeMillis = System.currentTimeMillis();
		long currentServerTimeMillis = currentTimeMillis + ServerTimeControl.getInstance().getTimeGapWithServerTime();
		Calendar currentServerTimeCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		currentServerTimeCalendar.setTimeInMillis(currentServerTimeMillis);
		// 服务器 10点整
		Calendar saleCalendar10 = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		saleCalendar10.set(Calendar.YEAR, currentServerTimeCalendar.get(Calendar.YEAR));
		saleCalendar10.set(Calendar.MONTH, currentServerTimeCalendar.get(Calendar.MONTH));
		saleCalendar10.set(Calendar.DAY_OF_MONTH, currentServerTimeCalendar.get(Calendar.DAY_OF_MONTH));
		saleCalendar10.set(Calendar.HOUR_OF_DAY, 10);
		saleCalendar10.set(Calendar.MINUTE, 0);
		saleCalendar10.set(Calendar.SECOND, 0);
		saleCalendar10.set(Calendar.MILLISECOND, 0);
		// 服务器 20点整
		Calendar saleCalendar20 = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
		saleCalendar20.set(Calendar.YEAR, currentServerTimeCalendar.get(Calendar.YEAR));
		saleCalendar20.set(Calendar.MONTH, currentServerTimeCalendar.get(Calendar.MONTH));
		saleCalendar20.set(Calendar.DAY_OF_MONTH, currentServerTimeCalendar.get(Calendar.DAY_OF_MONTH));
		saleCalendar20.set(Calendar.HOUR_OF_DAY, 20);
		saleCalendar20.set(Calendar.MINUTE, 0);
		saleCalendar20.set(Calendar.SECOND, 0);
		saleCalendar20.set(Calendar.MILLISECOND, 0);
		// Returns a server-clock time, not shifted by the gap as in startAlaram. Example: at 08:30
		// server time the result is the previous day's 20:00, which is today's 20:00 minus
		// 86,400,000 ms. At 15:00 it is today's 10:00, and at 21:00 it is today's 20:00.
		long startTime = 0;
		// 当前时间 < 10  10点之前为上一段
		if (currentServerTimeMillis < saleCalendar10.getTimeInMillis()) {
			// 前一天20点
			startTime = saleCalendar20.getTimeInMillis() - 24 * 60 * 60 * 1000;
		} else if ((currentServerTimeMillis >= saleCalendar10.getTimeInMillis()) && (currentServerTimeMillis < saleCalendar20.getTimeInMillis())) {
			startTime = saleCalendar10.getTimeInMillis();
		} else {
			startTime = saleCalendar20.getTimeInMillis();
		}
		return startTime;
	}
}
