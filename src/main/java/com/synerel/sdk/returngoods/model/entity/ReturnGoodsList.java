/*
 * Goods-list response for a return. It gives the returnability of each goods id in the order, plus
 * return reasons grouped by category id in three lists of the same shape.
 */
package com.synerel.sdk.returngoods.model.entity;

import java.util.List;

public class ReturnGoodsList {

    public List<BackGoods> backGoodsList;

    public List<CateBackReasonList> commonCateBackReasonList;

    public List<CateBackReasonList> nCateBackReasonList;

    public List<CateBackReasonList> oldCateBackReasonList;

    public static class CateBackReasonList {
        public String cateId;

        public List<ReturnReason> reasonList;
    }

    public static class ReturnReason {
        public String reasonId;

        public String reasonInfo;
    }

    public static class BackGoods {
        public String goodsId;

        /**
         * False marks goods that appear in the list but cannot be returned.
         */
        public boolean canBackGoods;
    }
}
