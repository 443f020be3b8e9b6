package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * Answer of creating orders: the orders made (one per supplier).
 */
public class CreateOrderResult extends BaseResult<List<Order>> {
}
