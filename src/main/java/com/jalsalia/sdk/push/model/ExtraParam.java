/*
 * Request parameter object that adds one public id field to BaseParam.
 */
package com.jalsalia.sdk.push.model;

import com.synerel.sdk.api.BaseParam;

public class ExtraParam extends BaseParam {
    public String id;
}
