package com.jalsalia.search.model.result;

import com.synerel.sdk.api.BaseResult;

import java.util.List;

/**
 * 热门搜索词
 */
public class HotWordResult extends BaseResult<List<String>> {

}
