package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

/**
 * An answer that carries no data of interest: {code, msg}.
 */
public class BaseResponse extends BaseResult<Object> {
}
