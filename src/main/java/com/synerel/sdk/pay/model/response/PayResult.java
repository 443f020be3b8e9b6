package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.pay.model.entity.PayStatus;

/**
 * Answer of a payment.
 */
public class PayResult extends BaseResult<PayStatus> {
}
