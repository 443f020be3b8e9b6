/*
 * Fills the static CpConfig fields that the statistics SDK reads. The single instance is built
 * lazily, and its constructor sets the channel, campaign, warehouse, app name, device token and
 * event names once, then the current user id. updateUserInfo can be called again whenever the
 * login state changes. getToken builds a repeatable token from the push id.
 */
package com.jalsalia.flower.utils;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.push.PushUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class StatisticsHelper {

	private static StatisticsHelper instance;

	private StatisticsHelper() {
		CpConfig.app_source = AppConfig.CHANNEL;
		CpConfig.campain_id = AppConfig.STANDBY_ID;
		CpConfig.user_group = "";
		CpConfig.user_class = "";
		CpConfig.app_name = "huaxin_android";
		CpConfig.warehouse = AppConfig.WAREHOUSE_KEY;
		CpConfig.device_token = getToken(BaseApplication.getAppContext());
		CpConfig.setAppShort("huaxin");

		// These names use whatever CpConfig.event_prefix holds at construction time.
		CpConfig.active_backstage_wake = CpConfig.event_prefix + "backstage_wake";
		CpConfig.active_switching_back = CpConfig.event_prefix + "switching_back";

		UserEntity entity = Session.getUserEntity();
		// updateUserInfo dereferences the entity, so a null entity throws here.
		updateUserInfo(entity);
	}

	public static StatisticsHelper getInstance() {
		if (instance == null) {
			instance = new StatisticsHelper();
		}
		return instance;
	}

	public void updateUserInfo(UserEntity entity) {
		// A user counts as logged in only with a non-null, non-empty token; otherwise vipruid is
		// reset to null.
		boolean isLogined = (entity.getUserToken() != null) && entity.getUserToken().length() > 0;
		if (isLogined) {
			CpConfig.vipruid = entity.getUserId();
		} else {
			CpConfig.vipruid = null;
		}
	}

	public String getToken(Context context) {
		String token = null;
		try {
			// nameUUIDFromBytes gives an MD5-based UUID, so the same mid always yields the same
			// token. The raw concatenated string is returned only if the charset name is rejected.
			token = UUID.nameUUIDFromBytes((PushUtils.getMid(context) + "huaxin_android").getBytes("utf8")).toString();
		} catch (UnsupportedEncodingException e) {
			token = PushUtils.getMid(context) + "huaxin_android";
			e.printStackTrace();
		}
		return token;
	}

}
