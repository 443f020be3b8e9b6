package com.synerel.sdk.address.model.result;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.BaseResult;

import java.util.List;

/** The user's addresses, the default first. */
public class AddressListResult extends BaseResult<List<AddressInfo>> {
}
