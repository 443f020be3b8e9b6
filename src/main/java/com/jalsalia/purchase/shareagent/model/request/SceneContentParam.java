package com.jalsalia.purchase.shareagent.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 获取分享内容的参数: the scene, the share type and the caller's params (e.g. "a=name").
 */
public class SceneContentParam extends BaseParam {
	public String sceneSession;
	public String shareType;
	public String params;
}
