/*
 * Static facade for navigation out of search: product detail and going home are forwarded to the
 * current DefaultSearcheSupport, which starts as a default instance and can be replaced through
 * setSupport.
 */
package com.jalsalia.search.custom;

import android.content.Context;

/**
 * 统一控制通用跳转Support class
 *
 */
public class SearchSupport {

    private static DefaultSearcheSupport sSearchSupport;

    static {
        setSupport(new DefaultSearcheSupport());
    }

    /**
     * 自己定义关联到搜索的其他Activity、Fragment
     * @param moduleSupport
     */
    public static void setSupport(DefaultSearcheSupport moduleSupport) {
        // A null argument is ignored, so the previous support object is kept and sSearchSupport
        // stays non-null after class initialization.
        if (moduleSupport != null) {
            synchronized (SearchSupport.class) {
                sSearchSupport = moduleSupport;
            }
        }
    }

    /**
     * 打开商品详情页面
     */
    public static void showProductDetail(Context context, String pid) {
        sSearchSupport.showProductDetail(context, pid);
    }


    /**
     * 回到home
     *
     * @param context
     */
    public static void goHome(Context context){
        sSearchSupport.goHome(context);
    }


}
