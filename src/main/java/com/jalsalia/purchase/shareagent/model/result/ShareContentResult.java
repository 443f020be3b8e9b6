package com.jalsalia.purchase.shareagent.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;

/**
 * The share server's content of a scene for one share type.
 */
public class ShareContentResult extends BaseResult<ShareBean> {
}
