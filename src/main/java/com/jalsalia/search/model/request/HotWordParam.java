/*
 * Request parameters for hot search words, adding a word count that defaults to 6.
 */
package com.jalsalia.search.model.request;

/**
 * 热门搜索词请求参数
 */
public class HotWordParam extends SearchBaseParam {
    public int count = 6;
}
