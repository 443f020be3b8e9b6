package com.synerel.sdk.warehouse.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The province -> warehouse table as the server publishes it, with its version.
 */
public class WareHouseTable {

    public int version;

    public List<HouseResult> provinces = new ArrayList<HouseResult>();

    public HouseResult findById(String provinceId) {
        if (provinces != null && provinceId != null) {
            for (HouseResult h : provinces) {
                if (provinceId.equals(h.province_id)) {
                    return h;
                }
            }
        }
        return null;
    }
}
