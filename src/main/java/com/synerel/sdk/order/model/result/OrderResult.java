package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

/**
 * Answer of a request about one order (detail, cancel): the order as it is now.
 */
public class OrderResult extends BaseResult<Order> {
}
