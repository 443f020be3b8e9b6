/*
 * A typed response whose data is a list of Logistics; the manager keeps only its first entry.
 */
package com.synerel.sdk.logistics.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.logistics.model.entity.Logistics;

import java.util.List;

public class LogisticsResult extends BaseResult<List<Logistics>> {
    @Override
    public String toString() {
        return "LogisticsResult{" +
                "data=" + data +
                '}';
    }
}
