/*
 * Request parameters for recommended products: a start offset, a page size (limit, 10 by default),
 * a stock flag (1 by default) and a sort key.
 */
package com.jalsalia.search.model.request;

public class SearchRecommendParam extends SearchBaseParam {
    public int limit = 10;

    /**
     * 是否需要库存
     */
    public int stock = 1;
    public int start;
    /**
     * 排序方式
     */
    public String sort;
}
