package com.jalsalia.purchase.shareagent;

import com.synerel.sdk.api.APIConfig;

/**
 * 分享服务器接口: the share server's endpoints, on the configured API server.
 */
public class ShareApiConfig {

	public static final String GET_SHARE_SCENES = APIConfig.URL_PREFIX + "share/scenes/v1";
	public static final String GET_SHARE_SCENE_CONTENT = APIConfig.URL_PREFIX + "share/scene_content/v1";
	public static final String POST_SHARE_CALLBACK = APIConfig.URL_PREFIX + "share/callback/v1";
}
