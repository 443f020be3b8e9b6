/*
 * Turns the share server's endpoints and the picture download into asynchronous AQueryCallbackUtil
 * calls. Each result reaches the caller only through the callback passed in, and no state is kept
 * between calls. The two getShareSceneContent overloads meet in the one taking a
 * SceneContentParam.
 */
package com.jalsalia.purchase.shareagent.control;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.VSLog;
import com.jalsalia.purchase.shareagent.ShareApiConfig;
import com.jalsalia.purchase.shareagent.control.callback.IRequestCallBack;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import com.jalsalia.purchase.shareagent.model.request.ShareCallBackParam;
import com.jalsalia.purchase.shareagent.model.result.ShareContentResult;
import com.jalsalia.purchase.shareagent.model.result.ShareScenesResult;

import java.util.HashMap;

/**
 * 分享服务器请求: the share scenes, a scene's content for one share type, the report of a share's
 * result, and the share picture. Callbacks get the server's code (200 on success) and the data, or
 * null on failure.
 */
public class ShareAgentManager {

	/**
	 * 获取所有分享场景
	 */
	public void getScenes(final IRequestCallBack<HashMap<String, ShareSceneBean>> callBack) {
		// No params are sent, and the data of the parsed ShareScenesResult is passed on to the
		// callback through an unchecked cast to the scene map.
		AQueryCallbackUtil.get(ShareApiConfig.GET_SHARE_SCENES, null, ShareScenesResult.class, new VipAPICallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(VipAPIStatus status, Object result) {
				// A null callBack makes the call fire-and-forget: the response is dropped.
				if (callBack != null) {
					callBack.onResponse(status.getCode(), (HashMap<String, ShareSceneBean>) result);
				}
			}
		});
	}

	/**
	 * 获取场景在某个渠道的分享内容
	 */
	public void getShareSceneContent(ShareSceneBean scene, SceneContentParam param, final IRequestCallBack<ShareBean> callBack) {
		// A session already set on param wins, and the scene's session is used only when param has
		// none, so scene may be null when param carries its own session.
		if (param.sceneSession == null && scene != null) {
			param.sceneSession = scene.sceneSession;
		}
		AQueryCallbackUtil.get(ShareApiConfig.GET_SHARE_SCENE_CONTENT, param, ShareContentResult.class, new VipAPICallback() {
			@Override
			public void onResponse(VipAPIStatus status, Object result) {
				if (callBack != null) {
					callBack.onResponse(status.getCode(), (ShareBean) result);
				}
			}
		});
	}

	public void getShareSceneContent(ShareSceneBean scene, String shareType, String params, IRequestCallBack<ShareBean> callBack) {
		SceneContentParam param = new SceneContentParam();
		// Here scene must not be null, since its session is read directly.
		param.sceneSession = scene.sceneSession;
		param.shareType = shareType;
		param.params = params;
		getShareSceneContent(scene, param, callBack);
	}

	/**
	 * 上报分享结果
	 */
	public void upDateShareStatus(ShareCallBackParam param) {
		// Only failure is handled, by a log line, so no caller learns the outcome of the report.
		AQueryCallbackUtil.post(ShareApiConfig.POST_SHARE_CALLBACK, param, ShareContentResult.class, new VipAPICallback() {
			@Override
			public void onFailed(VipAPIStatus status) {
				VSLog.warn("share report failed: " + status.getMessage());
			}
		});
	}

	/**
	 * 下载分享图, onSuccess gets the Bitmap
	 */
	public void loadImg(String url, VipAPICallback callback) {
		if (url == null || url.length() == 0) {
			// A null or empty url fails at once through the same callback with code -1, without a
			// network call.
			callback.onFailed(new VipAPIStatus(-1, "没有分享图"));
			return;
		}
		AQueryCallbackUtil.loadImage(url, callback);
	}
}
