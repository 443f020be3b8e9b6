/*
 * Reacts to connectivity-change broadcasts by logging and calling
 * NotificationManage.startPushService; any other action is ignored. The protected message fields
 * hold default values that onReceive does not use.
 */
package com.jalsalia.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

public class VipsPushReceiver extends BroadcastReceiver {
	protected int messageId = 10001;
	protected String messageTitle = "正点购";
	protected String messageContent = "";
	protected String messageSound = "";
	protected String messageImage = "";
	protected String messageVideo = "";
	protected String messageNum = "";
	protected String messageArgs = "";
	protected Intent contentIntent = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// TextUtils.isEmpty also covers a null action, so the equals call below cannot throw.
		if (!TextUtils.isEmpty(action)) {

			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				MqttService.log("网络状态切换...");
				NotificationManage.startPushService(context);
			}
		}
	}
}
