/*
 * Handles the end-of-session alarms that SaleAlarmUtils sets, on the IntentService worker thread.
 * For ACTION_DAY_SALE_END or ACTION_NIGHT_SALE_END it arms the next alarm and posts the sale-end
 * notification only when UtilTool.getAppRunningCode is non-zero. It also resets the saved brand
 * page index to -1 and clears the collection list. Other actions, including the two dialog action
 * names declared here, are ignored.
 */
package com.jalsalia.flower.notification;

import android.app.IntentService;
import android.content.Intent;

import com.jalsalia.flower.R;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.SharedPreferenceUtil;
import com.jalsalia.flower.utils.UtilTool;

/**
 * 
 * 抢购信息提醒，弹出通知栏提示信息
 *
 */
public class SaleAlarmService extends IntentService {

	public static final String ACTION_SHOW_BEGIN_SALE_DIALOG = "action_show_begin_sale_dialog";
	public static final String ACTION_SHOW_10MINUTES_END_SALE_DIALOG = "action_show_10minutes_end_sale_dialog";
	public static final String ACTION_DAY_SALE_END = "action_day_sale_end";
	public static final String ACTION_NIGHT_SALE_END = "action_night_sale_end";

	public SaleAlarmService() {
		super("SaleAlarmService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		if((intent.getAction() != null)
				&&(intent.getAction().equals(ACTION_DAY_SALE_END) || intent.getAction().equals(ACTION_NIGHT_SALE_END))){
			
			String msg = getString(R.string.sale_end_tip);

			// arms the alarm for the next session's end
			SaleAlarmUtils.startAlaram(SaleAlarmService.this);
			int index = UtilTool.getAppRunningCode(this);
			// OrderPrepayService treats code 0 as the in-app path, and here that case gets no
			// notification.
			if(index != 0){
				NotificationUtils.show(this, msg);
			}
			SharedPreferenceUtil.put(getApplicationContext(), "last_visiting_brand_page_index", -1);
			// 一段惠时间结束，清理收藏列表
			CollectionsHelper.instance().clearCollection();
		}
	}
}
