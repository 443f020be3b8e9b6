package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * Answer of the order list: the user's orders, newest first.
 */
public class OrderListResult extends BaseResult<List<Order>> {
}
