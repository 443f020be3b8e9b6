package com.jalsalia.search.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.search.model.entity.ProductItem;

import java.util.List;

/**
 * 猜你喜欢商品
 */
public class SearchRecommendResult extends BaseResult<List<ProductItem>>{
	
	
	
}
