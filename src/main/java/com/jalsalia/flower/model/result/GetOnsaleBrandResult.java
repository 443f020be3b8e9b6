/*
 * Binds BaseResult to a list of Brand as its payload type.
 */
package com.jalsalia.flower.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.flower.model.entity.Brand;

import java.util.List;

public class GetOnsaleBrandResult extends BaseResult<List<Brand>> {
}
