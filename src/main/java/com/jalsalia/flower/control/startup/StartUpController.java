/*
 * Builds the startup-info request from fixed app name and version strings, the current network
 * type and a configured id. It then hands the request to the shared manager obtained through
 * StartUpCreator.
 */
package com.jalsalia.flower.control.startup;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.model.request.StartUpParams;

public class StartUpController {

	public void getStartUpInfo(VipAPICallback callBack){
		StartUpParams params=new StartUpParams();
		
		params.appName="huaxin_android";
		params.appVersion="1.1.0";
		
		// The network type is read from the application-wide context, so callers do not pass a
		// Context.
		params.net=Utils.getNetWorkType(BaseApplication.getAppContext());
		params.cpsId = AppConfig.STANDBY_ID;
		StartUpCreator.getStartUpManager().getStartUpInfo(params, callBack);
	}
	
}
