package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;

/** The answer: an order's return: its status, refund amounts and return address. */
public class GetReturnDetailResult extends BaseResult<ReturnDetail> {
}
