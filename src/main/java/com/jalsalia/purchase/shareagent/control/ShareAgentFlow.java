package com.jalsalia.purchase.shareagent.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.purchase.shareagent.ui.ShareActivity;

/**
 * 分享界面流程: opens the share panel for the controller's pending request.
 */
public class ShareAgentFlow {

	public void startShare(Context context) {
		Intent intent = new Intent(context, ShareActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
