/*
 * Request parameters for on-sale brands, built on the SDK's secret-param base.
 */
package com.jalsalia.flower.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetOnsaleBrandParam extends VipBaseSecretParam{

    /**
     * Each new instance starts with sellType 1; the other fields keep Java defaults, null or 0.
     */
    public GetOnsaleBrandParam() {
        sellType = 1;
    }
	public String warehouse;

	public int sellType;

	public int showHidden;

	public String appName;

	public String appVersion;

}
