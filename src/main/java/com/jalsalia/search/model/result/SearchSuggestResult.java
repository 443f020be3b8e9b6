package com.jalsalia.search.model.result;

import com.synerel.sdk.api.BaseResult;

import java.util.List;

/**
 * 搜索建议
 */
public class SearchSuggestResult extends BaseResult<List<String>> {

}
