package com.jalsalia.purchase.shareagent.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;

import java.util.HashMap;

/**
 * The share server's scenes, by scene id.
 */
public class ShareScenesResult extends BaseResult<HashMap<String, ShareSceneBean>> {
}
