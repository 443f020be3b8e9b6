/*
 * Shows three on/off switches for new-message notifications (receive, ring and vibrate) and keeps
 * each one in shared preferences under the key constants below. initData reads each key with a
 * default of true and mirrors it in the TextView's selected state. onClick flips the tapped view,
 * writes the new state back and fires a statistics event. Only the receive switch also updates
 * AppConfig and warns with a toast when it is turned off.
 */
package com.jalsalia.flower.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.utils.SharedPreferenceUtil;

public class MessageSettingsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Preference keys read by initData and written by onClick; a key with no stored value reads as
	 * true, so a fresh install shows all three switches on.
	 */
	public static final String RECEIVE_NEW_MESSAGE = "receive_new_message";

	public static final String RING_ON_NEW_MESSAGE = "ring_on_new_message";

	public static final String VIBRATE_ON_NEW_MESSAGE = "vibrate_on_new_message";

	// 接收新消息通知开关
	private TextView tvReceiveNewMsg;

	// 收到新消息时铃声开关
	private TextView tvRing;

	// 收到新消息时震动开关
	private TextView tvVibrate;
	
	@Override
	protected void onStart() {
		super.onStart();
		CpPage page = new CpPage(Cp.page.USER_SETTING_MESSAGE_PAGE);
		CpPage.enter(page);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_message_settings;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		tvReceiveNewMsg = (TextView) findViewById(R.id.tvReceiveNewMsg);
		tvRing = (TextView) findViewById(R.id.tvRing);
		tvVibrate = (TextView) findViewById(R.id.tvVibrate);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		tvReceiveNewMsg.setSelected((Boolean)SharedPreferenceUtil.get(this, RECEIVE_NEW_MESSAGE, true));

		tvRing.setSelected((Boolean)SharedPreferenceUtil.get(this, RING_ON_NEW_MESSAGE, true));

		tvVibrate.setSelected((Boolean)SharedPreferenceUtil.get(this, VIBRATE_ON_NEW_MESSAGE, true));
	}

	@Override
	protected void initListener() {
		tvReceiveNewMsg.setOnClickListener(this);
		tvRing.setOnClickListener(this);
		tvVibrate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvReceiveNewMsg:
			// The view's selected state is the only holder of the new value: it is flipped first,
			// then read back for AppConfig, the stored preference, the toast and the event.
			tvReceiveNewMsg.setSelected(tvReceiveNewMsg.isSelected() ? false
					: true);
			AppConfig.setReceiveNotification(this, tvReceiveNewMsg.isSelected());
			SharedPreferenceUtil.put(this, RECEIVE_NEW_MESSAGE, tvReceiveNewMsg.isSelected());
			if(!tvReceiveNewMsg.isSelected()) {
				ToastUtils.showToast(R.string.tips_close_push);
			}
			// The payload carries the state as a quoted string, for example
			// {"is_receive_advice":"false"} right after switching off.
			CpEvent.trig(Cp.event.RECEIVE_ADVICE_EVENT, "{\"is_receive_advice\":\""+tvReceiveNewMsg.isSelected()+"\"}");
			break;
		case R.id.tvRing:
			tvRing.setSelected(tvRing.isSelected() ? false : true);
			SharedPreferenceUtil.put(this, RING_ON_NEW_MESSAGE, tvRing.isSelected());
			// Both flags go out on every ring or vibrate tap, coded 1 for on and 2 for off; with
			// ring just turned off and vibrate on, the payload holds is_bell "2" and is_shock "1".
			CpEvent.trig(Cp.event.PROMPT_SOUND_EVENT, "{\"is_bell\":\""+(tvRing.isSelected()?1:2)+"\",\"is_shock\":\""+(tvVibrate.isSelected()?1:2)+"\"}");
			break;
		case R.id.tvVibrate:
			tvVibrate.setSelected(tvVibrate.isSelected() ? false : true);
			SharedPreferenceUtil.put(this, VIBRATE_ON_NEW_MESSAGE, tvVibrate.isSelected());
			CpEvent.trig(Cp.event.PROMPT_SOUND_EVENT, "{\"is_bell\":\""+(tvRing.isSelected()?1:2)+"\",\"is_shock\":\""+(tvVibrate.isSelected()?1:2)+"\"}");
			break;
		}
	}

	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		finish();
	}
}
