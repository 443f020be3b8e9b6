/*
 * Binds BaseResult to a single StartUpInfo entity as its payload type.
 */
package com.jalsalia.flower.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.flower.model.entity.StartUpInfo;

public class StartUpResult extends BaseResult<StartUpInfo>{
}
