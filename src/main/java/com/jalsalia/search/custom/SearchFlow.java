/*
 * Default way into search: enterSearch starts SearchActivity from the given context.
 */
package com.jalsalia.search.custom;

import android.content.Context;
import android.content.Intent;

import com.jalsalia.search.ui.activity.SearchActivity;

/**
 * 推荐的flow
 */
public class SearchFlow implements ISearchFlow {

    /**
     * 启动搜索流程
     */
    public void enterSearch(Context cxt) {
        Intent intent = new Intent(cxt, SearchActivity.class);
        cxt.startActivity(intent);

    }

}
