/*
 * Resynchronises the clock offset with the server whenever this receiver gets a broadcast, logging
 * the device time first. ServerTimeControl fetches the server time; on success the log shows
 * device time plus the gap it now holds, and failures go to the callback's default handling.
 */
package com.jalsalia.flower.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.flower.time.ServerTimeControl;
import com.jalsalia.flower.utils.Logger;
import com.jalsalia.flower.utils.TimeUtils;

public class DateTimeChangeReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
    	Logger.d("===============修改时间：", TimeUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
    	ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {

			@Override
			public void onSuccess(Object result) {
				Logger.d("===============同步服务器时间：", TimeUtils.format(System.currentTimeMillis()+ServerTimeControl.getInstance().getTimeGapWithServerTime(), "yyyy-MM-dd HH:mm:ss"));
			}

    		@Override
    		public void onFailed(VipAPIStatus error) {
    			super.onFailed(error);
    		}
    	});
    }

}
