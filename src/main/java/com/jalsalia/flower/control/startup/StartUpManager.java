/*
 * Sends the startup-info GET request to the configured endpoint and has the SDK helper parse the
 * reply as StartUpResult. It relays the success, failure, network-error, no-result and response
 * events to the caller's callback.
 */
package com.jalsalia.flower.control.startup;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.flower.common.ApiConfig;
import com.jalsalia.flower.model.request.StartUpParams;
import com.jalsalia.flower.model.result.StartUpResult;

public class StartUpManager {
	


	public void getStartUpInfo(StartUpParams params, final VipAPICallback callBack) {

		AQueryCallbackUtil.get(ApiConfig.API_GET_STARTUP_INFO, params, StartUpResult.class, new VipAPICallback(){

			@Override
			public void onSuccess(Object data) {
                // Each override first runs the base VipAPICallback behaviour, then forwards the
                // same argument unchanged, so the caller sees exactly what the SDK delivered.
                super.onSuccess(data);
                callBack.onSuccess(data);
			}
			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				callBack.onFailed(status);
			}

			@Override
			public void onNetWorkError(VipAPIStatus status) {
				super.onNetWorkError(status);
				callBack.onNetWorkError(status);
			}

			@Override
			public void onNoResult() {
				super.onNoResult();
				callBack.onNoResult();
			}

			@Override
			public void onResponse(VipAPIStatus status, Object result) {
				super.onResponse(status, result);
				callBack.onResponse(status, result);
			}
		});
	}
}
