/*
 * Keeps one countdown per order and raises order notices through OrderPrepayService.isTimeTo. The
 * three startOrderTimeService overloads restart this service with an intent carrying a map of
 * order numbers to expiry times, one order number to drop, or an exit flag. onStart turns that
 * into a message posted at the front of mHanlder's queue. The handler adds or removes
 * OrderTimerModel entries in the static orderTimerModels list and then calls calculateOrderTime,
 * which starts a CountDownTimer for each entry lacking one. orderTimerMap and orderTimerModels are
 * static, so they outlive any one service instance.
 */
package com.jalsalia.flower.notification;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.flower.time.ServerTimeControl;
import com.jalsalia.flower.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 订单倒计时推送
 */
public class OrderTimerService extends Service {

	public static final String action_name = "action_ordermap";
	public static final String action_ordersn = "action_ordersn";
	public static final String jalsalia_purchase_order = "jalsalia.purchase.order";
	public static final String action = "action";
	public static final String action_exitapp = "action_exitapp";
	/**
	 * Latest order map received in onStart, mapping order number to expiry in server-clock ms.
	 * Each start that carries a map replaces it.
	 */
	private static HashMap<String, Long> orderTimerMap = null;
	private OrderTimerService instance;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		instance = this;
	}

	/**
	 * Action of the most recent intent received in onStart.
	 */
	private String intentAction = "";
	private final int HALDER_CLEAR_ORDER = 12309846;
	private final int HALDER_ADD_ORDER = 12309845;

	/**
	 * Built with the no-argument constructor when the service is created, so messages run on the
	 * main looper. The list edits and timer starts they trigger stay on that thread.
	 */
	private Handler mHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HALDER_ADD_ORDER:
				// 添加订单
				if (orderTimerModels == null) {
					orderTimerModels = new ArrayList<OrderTimerService.OrderTimerModel>();
				}
				// Entries with no time left are dropped. An order number already in the list is
				// skipped, so re-sending a map keeps an order's running timer rather than
				// resetting it.
				if (orderTimerMap != null && orderTimerMap.size() > 0) {
					Iterator<Map.Entry<String, Long>> iterator = orderTimerMap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Long> entry = iterator.next();
						OrderTimerModel data = new OrderTimerModel();
						data.expireTime = orderTimerMap.get(entry.getKey());
						// Converts expiry to remaining ms as expiry − server now (local now + server gap).
						// Example: expiry 1,000,600,000, now 1,000,000,000, gap 0 gives 600,000 ms
						// (10 min).
						data.expireTime = data.expireTime - System.currentTimeMillis()
								- ServerTimeControl.getInstance().getTimeGapWithServerTime();
						data.odersn = entry.getKey().toString();
						if (data.expireTime > 0) {
							boolean isContainSNS = false;
							for (OrderTimerModel orderTimerModel : orderTimerModels) {
								if (orderTimerModel.odersn.equals(data.odersn)) {
									isContainSNS = true;
									break;
								}
							}
							if (!isContainSNS) {
								orderTimerModels.add(data);
							}
						}
					}
				}
				break;
			case HALDER_CLEAR_ORDER:
				if (msg.obj != null) {
					// Removes the first model with this order number after cancelling its timer.
					// If none matches, tempModel stays null and remove(null) leaves the list
					// unchanged, since only non-null models are ever added.
					String odersn = msg.obj.toString();
					if (orderTimerModels != null && orderTimerModels.size() > 0) {
						OrderTimerModel tempModel = null;
						for (OrderTimerModel model : orderTimerModels) {
							if (model.odersn.equals(odersn)) {
								tempModel = model;
								tempModel.stopDownTimer();
								break;
							}
						}
						orderTimerModels.remove(tempModel);
					}
				}
				break;

			default:
				break;
			}

			// Runs after every message, including the default case, so a message with what 0 only
			// starts timers for models that lack one.
			calculateOrderTime();
		}
	};

	/**
	 * 通过订单ID 启动全部订单倒计时
	 * 
	 * @param orderTimerMap
	 * @param context
	 */
	public static void startOrderTimeService(HashMap<String, Long> orderTimerMap, Context context) {

		// The intent carries the action jalsalia_purchase_order, which onStart checks before
		// reading any extra. Stopping before starting sends each request through onDestroy, which
		// cancels the model timers, and then a new onStart. The static map and list carry the
		// orders over.
		Intent intent = new Intent(jalsalia_purchase_order);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, OrderTimerService.class);
		intent.putExtra(action_name, orderTimerMap);

		context.stopService(intent);
		context.startService(intent);
	}

	/**
	 * 结束单个订单对应的倒计时（订单已支付或已取消）
	 * 
	 * @param order_sn
	 * @param context
	 */
	public static void startOrderTimeService(String order_sn, Context context) {
		// Same restart as the map overload, but the extra names one order whose countdown is to
		// end.
		Intent intent = new Intent(jalsalia_purchase_order);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, OrderTimerService.class);
		intent.putExtra(action_ordersn, order_sn);

		context.stopService(intent);
		context.startService(intent);
	}

	/**
	 * 结束应用，会取消通知栏
	 * 
	 * @param isExitApp
	 * @param context
	 */
	public static void startOrderTimeService(boolean isExitApp, Context context) {
		// Does nothing when isExitApp is false.
		if (isExitApp) {
			Intent intentOrderTips = new Intent(context, OrderTimerService.class);
			intentOrderTips.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentOrderTips.setAction(jalsalia_purchase_order);
			intentOrderTips.putExtra(action_exitapp, action_exitapp);
			context.stopService(intentOrderTips);
			context.startService(intentOrderTips);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.d(getClass().getName(), "----------------------------i am in on star");
		if (intent != null) {
			intentAction = intent.getAction();
			if (!Utils.isNull(intentAction)) {
				// Later checks overwrite msg.what. With several extras, the exit flag wins over
				// the order number, which wins over the map. With none, what stays 0 and the
				// handler reaches its default case.
				Message msg = Message.obtain();
				// HashMap
				if (intent.hasExtra(action_name)) {
					Bundle bundle = intent.getExtras();
					orderTimerMap = (HashMap<String, Long>) bundle.getSerializable(action_name);
					msg.what = HALDER_ADD_ORDER;
				}
				// 订单
				if (intent.hasExtra(action_ordersn)) {
					msg.what = HALDER_CLEAR_ORDER;
					msg.obj = intent.getStringExtra(action_ordersn);
				}
				// 退出应用
				if (intent.hasExtra(action_exitapp)) {
					// Every model's timer is cancelled here, before the message is handled. This
					// message has no obj, so the clear branch removes no model.
					msg.what = HALDER_CLEAR_ORDER;
					stopDownTimer();
				}
				// Posting at the front of the queue makes this request run before other messages
				// already waiting on the main looper.
				mHanlder.sendMessageAtFrontOfQueue(msg);
			}
		}
	}

	/**
	 * Cancels each model's timer but keeps the models, so calculateOrderTime can start them again
	 * from their stored expireTime.
	 */
	private void stopDownTimer() {
		if (orderTimerModels != null && orderTimerModels.size() > 0) {
			for (OrderTimerModel model : orderTimerModels) {
				model.stopDownTimer();
			}
		}
	}

	/**
	 * 判断服务是否开启
	 */
	public static boolean isServiceRunning(Context mContext, String className) {
		// Scans at most 30 running services for an exact match on the full class name passed in.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The models are static and survive; only their timers end here.
		stopDownTimer();
	}

	/**
	 * Shared list of active order countdowns, edited from the handler and from timer callbacks.
	 */
	public static ArrayList<OrderTimerModel> orderTimerModels;

	/**
	 * 运行唯品会订单的倒计时
	 */
	private void calculateOrderTime() {
		Logger.d(getClass().getName(), "----------------------------i am in jalsalia downtimer");
		if (orderTimerModels != null && orderTimerModels.size() > 0) {
			for (final OrderTimerModel model : orderTimerModels) {
				// A model gets a timer only when it has none and untilFinished is -1, as for new
				// models or ones whose timer stopDownTimer cancelled. Because onTick keeps the
				// remaining time in expireTime, a restarted timer resumes from the last tick.
				if (model.downTimerJalsalia == null && model.untilFinished == -1) {
					model.downTimerJalsalia = new CountDownTimer(model.expireTime, 1000) {
						@Override
						public void onTick(long arg0) {
							model.expireTime = arg0;
							// Sends one five-minute notice per model. The flag is set before the
							// call, so a failing call is not retried.
							if (!model.notify5Min && arg0 <= OrderPrepayService.FIVE_MIN) {
								model.notify5Min = true;
								try {
									OrderPrepayService.isTimeTo(OrderTimerService.this, OrderPrepayService.NOTIFY_TYPE_5, 0, model.odersn);
								} catch (Exception e) {
									e.printStackTrace();
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
							model.untilFinished = arg0;
						}

						@Override
						public void onFinish() {
							// untilFinished -1 and the null timer mark the model idle, then the
							// model leaves the shared list. This runs as a timer callback, outside
							// any loop over the list.
							model.untilFinished = -1;
							model.stopDownTimer();
							orderTimerModels.remove(model);
							try {
								OrderPrepayService.isTimeTo(OrderTimerService.this, OrderPrepayService.NOTIFY_TYPE_0, 0, model.odersn);
							} catch (Exception e) {
								e.printStackTrace();
							} catch (Throwable e) {
								e.printStackTrace();
							}
							this.cancel();
						}
					};
					// Set after the timer is built but before it starts, so it applies from the
					// first tick. This test is strict while onTick uses <=: expireTime 200,000
					// starts true and never notifies, while exactly 300,000 starts false and the
					// first tick at or below it notifies.
					model.notify5Min = (model.expireTime < OrderPrepayService.FIVE_MIN ? true : false);
					model.downTimerJalsalia.start();
				}
			}
		}
	}

	/**
	 * 各个订单信息
	 */
	public class OrderTimerModel {
		public String odersn;
		/**
		 * -1 means no running timer; otherwise it holds the remaining ms from the last tick.
		 */
		public long untilFinished = -1;
		private CountDownTimer downTimerJalsalia = null;
		public boolean notify5Min = false;
		/**
		 * Remaining ms once the handler adds the model, updated on every tick. It is the length
		 * given to a new CountDownTimer.
		 */
		public long expireTime = 0;

		/**
		 * Cancels and drops the timer and marks the model idle; a model without a timer is left as
		 * is.
		 */
		public void stopDownTimer() {
			if (downTimerJalsalia != null) {
				downTimerJalsalia.cancel();
				downTimerJalsalia = null;
				untilFinished = -1;
			}
		}
	}
}
