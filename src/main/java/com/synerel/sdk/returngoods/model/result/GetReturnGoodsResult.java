package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;

/** The answer: which goods can go back and the reasons per category. */
public class GetReturnGoodsResult extends BaseResult<ReturnGoodsList> {
}
