/*
 * A concrete subclass of the pay SDK's BaseResponse that adds no members.
 */
package com.jalsalia.flower.model.result;

import com.synerel.sdk.pay.model.response.BaseResponse;

public class UpdateUserInfoResult extends BaseResponse {
}
