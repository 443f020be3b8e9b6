package com.synerel.sdk.warehouse.model.entity;

/**
 * One row of the province -> warehouse table: a province and the warehouse that serves it.
 */
public class HouseResult {

    public String province_id;
    /** short name, e.g. 广东 */
    public String province_name;
    /** full name, e.g. 广东省 */
    public String full_name;
    /** the warehouse key sent with the requests, e.g. VIP_NH */
    public String warehouse;
    public String warehouse_name;

    /** The full name, or the short one when the table has none. */
    public String getFullName() {
        return full_name == null || full_name.length() == 0 ? province_name : full_name;
    }

    /** Whether the name is this province's short or full name. */
    public boolean isNamed(String name) {
        return name != null && (name.equals(province_name) || name.equals(full_name));
    }
}
