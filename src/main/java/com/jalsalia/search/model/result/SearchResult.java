package com.jalsalia.search.model.result;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.search.model.entity.ProductItem;

import java.util.List;

/**
 * 搜索结果
 * */
public class SearchResult extends BaseResult<List<ProductItem>>{
	
}
