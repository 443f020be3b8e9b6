/*
 * Binds BaseResult to a String payload holding the server time value.
 */
package com.jalsalia.flower.model.result;

import com.synerel.sdk.api.BaseResult;

public class ServerTimeResult extends BaseResult<String> {
}
