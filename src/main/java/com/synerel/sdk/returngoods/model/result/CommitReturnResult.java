package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.ReturnAddress;

/** The answer: the address the goods are to be sent back to. */
public class CommitReturnResult extends BaseResult<ReturnAddress> {
}
