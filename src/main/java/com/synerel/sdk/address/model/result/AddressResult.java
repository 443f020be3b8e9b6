package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.BaseResult;

/** The address as the server saved it. */
public class AddressResult extends BaseResult<AddressInfo> {
}
