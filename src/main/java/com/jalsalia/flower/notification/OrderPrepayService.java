/*
 * Turns order deadlines into notices for the user. A started service receives ACTION_START_TIMER
 * with a countdown length and runs a CountDownTimer. Once five minutes or less remain, its tick
 * calls isTimeTo. isTimeTo waits on a one-shot Timer and then either opens
 * NoticationDialogActivity or posts a notification through showNotification. Each notification
 * carries a PendingIntent back to this service with ACTION_JUMP, which onStart turns into a launch
 * of HomeActivity. The static notifyId and isTiming are shared by every instance and every call.
 */
package com.jalsalia.flower.notification;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.ToastUtils;
import com.jalsalia.flower.R;
import com.jalsalia.flower.product.ui.activity.ProductDetailsActivity;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.utils.SharedPreferenceUtil;
import com.jalsalia.flower.utils.UtilTool;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OrderPrepayService extends Service {

	public static final String ACTION_JUMP = "action_jump";
	/**
	 * Shows the order toast on the main thread for any message it receives.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Context context = (Context) msg.obj;
			ToastUtils.showToast(R.string.order_notifi_notification);
		}
	};
	/**
	 * Supplies the request code for showNotification. Raising it before each call gives each
	 * notification its own PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite the order_sn
	 * of an earlier one.
	 */
	private static int notifyId = 1111;

	public static final String ACTION_START_TIMER = "action_start_timer";
	private boolean notify5Min = false;

	/**
	 * Shared by all instances. It is checked and set on entry to the ACTION_START_TIMER branch and
	 * cleared once both timers are set up.
	 */
	private static boolean isTiming = false;

	/**
	 * 到5分钟消息
	 */
	public static final int NOTIFY_TYPE_5 = 5;

	/**
	 * 到时间了
	 */
	public static final int NOTIFY_TYPE_0 = 0;

	/**
	 * Five minutes in milliseconds: 5 × 60 × 1000 = 300,000.
	 */
	public static final long FIVE_MIN = 60 * 5 * 1000;
	/**
	 * Extras key for the countdown length in milliseconds, read by onStart.
	 */
	public static final String Time = "time";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;

	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Waits time ms on a one-shot Timer, then picks a dialog or a notification on that Timer's
	 * thread. Type NOTIFY_TYPE_0 returns before any timer is made, so only other types schedule
	 * work; both branches of the message choice use the same string.
	 */
	public static void isTimeTo(final Context context, final int type, long time, final String orderSN) {
		if (type == NOTIFY_TYPE_0) {
			return;
		}
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling the one-shot Timer here lets its thread end after this run; the
				// current task still completes.
				timer.cancel();
				int index = UtilTool.getAppRunningCode(context);

				String msg;
				if (type == NOTIFY_TYPE_0) {
					msg = context.getString(R.string.order_notifi_notification);
				} else {
					msg = context.getString(R.string.order_notifi_notification);
				}
				// The in-app path is taken only when getAppRunningCode returns 0. There, with the
				// screen on, a dialog is shown if HomeActivity or ProductDetailsActivity is on top,
				// and a notification otherwise. With the screen off a notification is posted too.
				if (index == 0) {
					PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
					// 如果屏幕亮
					if (pm.isScreenOn()) {
						ActivityManager mActivityManager = (ActivityManager) context
								.getSystemService(Context.ACTIVITY_SERVICE);
						List<ActivityManager.RunningTaskInfo> appProcesses = mActivityManager.getRunningTasks(Integer.MAX_VALUE);
						// index is 0 on this path, so this is the first entry of getRunningTasks,
						// the most recently active task.
						ActivityManager.RunningTaskInfo r = appProcesses.get(index);
						if (r != null && r.topActivity != null) {
							if (r.topActivity.getClassName().equals(HomeActivity.class.getName())
									|| r.topActivity.getClassName().equals(ProductDetailsActivity.class.getName())) {
								// 在首页,需要弹出提示框
								NoticationDialogActivity.startMe(context, 6);
								return;
							}
						}
						// Reached when the top activity is neither of the two pages, so the user
						// gets a notification instead of the dialog.
						OrderPrepayService.showNotification(context, msg, orderSN);
					} else {
						OrderPrepayService.showNotification(context, msg, orderSN);
					}
				} else {
					OrderPrepayService.showNotification(context, msg, orderSN);
				}
			}
		}, time);

	}

	/**
	 * 显示通知
	 * 
	 * @param context
	 * @param msg
	 * @param order_sn
	 */
	private static void showNotification(Context context, String msg, String order_sn) {
		// notifyId rises even when nothing is posted. The notification is skipped for a null msg,
		// or when the receive_new_message preference (true by default) is false. Any exception
		// while building or showing it is printed and dropped.
		notifyId++;
		if (msg != null && (Boolean) SharedPreferenceUtil.get(context, "receive_new_message", true)) {
			try {
				// Tapping the notification starts this service with ACTION_JUMP and the order
				// number, which onStart handles.
				Intent notificationIntent = new Intent(context, OrderPrepayService.class);
				notificationIntent.setAction(ACTION_JUMP);
				notificationIntent.putExtra("order_sn", order_sn);
				PendingIntent contentIntent = PendingIntent.getService(context, notifyId, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				NotificationUtils.show(context, msg, contentIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		// Dispatches on the intent action: ACTION_START_TIMER starts the countdown and ACTION_JUMP
		// opens the orders page. Other or missing actions do nothing.
		if (intent != null) {

			String mAction = intent.getAction();
			final String order_sn = intent.getStringExtra("order_sn");

			if (mAction != null) {
				if (mAction.equals(ACTION_START_TIMER)) {
					if (!isTiming) {
						isTiming = true;
						long time = 0L;
						Bundle bundle = intent.getExtras();
						if (bundle != null) {
							time = bundle.getLong(Time);
							// notify5Min starts true when the countdown is already within five
							// minutes, so no five-minute notice is sent. Example: time 240,000
							// gives true. Time 600,000 gives false, and the first tick at or below
							// 300,000 calls isTimeTo once with delay 0.
							notify5Min = (time > FIVE_MIN ? false : true);

							CountDownTimer countDownTimer = new CountDownTimer(time, 1000) {

								@Override
								public void onTick(long arg0) {
									// The flag makes this fire on one tick only, although ticks
									// keep coming every second below five minutes.
									if (!notify5Min && arg0 <= FIVE_MIN) {
										notify5Min = true;
										OrderPrepayService.isTimeTo(OrderPrepayService.this, NOTIFY_TYPE_5, 0, order_sn);
									}
								}

								@Override
								public void onFinish() {
									OrderPrepayService.this.stopSelf();
								}
							};
							countDownTimer.start();
							
							// afterInMin of 1 gives a delay of 1 × 60 × 1000 = 60,000 ms. Being
							// NOTIFY_TYPE_0, this call meets the early return in isTimeTo.
							isTimeTo(OrderPrepayService.this, NOTIFY_TYPE_0, afterInMin * 60 * 1000, order_sn);//设置到时间的通知
							isTiming = false;
						}
					}
				} else if (mAction.equals(ACTION_JUMP)) {
					// 点击后跳转到全部订单
					Intent finishIntent = new Intent(OrderPrepayService.this, HomeActivity.class);
					// HomeActivity gets these extras and starts in a new task, which starting an
					// activity from a Service context requires. The service then stops itself.
					finishIntent.putExtra("from", "f_browser");
					finishIntent.putExtra("url", "vshuaxin://AllOrders");
					finishIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(finishIntent);

					OrderPrepayService.this.stopSelf();
				}
			}
		}
	}

	/**
	 * Compares the package of the top activity in the most recent task with this app's package;
	 * returns true only when they match.
	 */
	private boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
			return true;
		}
		return false;
	}

	/**
	 * Minutes before the NOTIFY_TYPE_0 call in onStart; see the 60,000 ms worked out there.
	 */
	private int afterInMin = 1;
}
