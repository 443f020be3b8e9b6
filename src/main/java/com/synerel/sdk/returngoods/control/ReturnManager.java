/*
 * Sends the return module's HTTP requests through AQueryCallbackUtil. The goods list and the
 * return detail go as GET, and the return commit goes as POST, each to an endpoint constant from
 * APIConfig. Each method hands the caller's parameter object, result class and callback straight
 * through and returns at once. Results arrive only through the callback. The generic bounds let
 * callers ask for subclasses of the result types.
 */
package com.synerel.sdk.returngoods.control;

import com.androidquery.AQuery;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.returngoods.model.request.CommitReturnParam;
import com.synerel.sdk.returngoods.model.request.GetReturnDetailParam;
import com.synerel.sdk.returngoods.model.request.GetReturnGoodsParam;
import com.synerel.sdk.returngoods.model.result.CommitReturnResult;
import com.synerel.sdk.returngoods.model.result.GetReturnDetailResult;
import com.synerel.sdk.returngoods.model.result.GetReturnGoodsResult;

/**
 * 退货 数据管理 通过API取得数据后，统一返回Entity实体对象。
 */
public class ReturnManager {

    /**
     * Built from the application context rather than an Activity, so the manager holds no screen
     * alive.
     */
    private AQuery aq;

    public ReturnManager() {
        super();
        aq = new AQuery(BaseApplication.getAppContext());
    }

    /**请求当前用户的退货的商品列表*/
    public <R extends GetReturnGoodsResult> void requestReturnGoodsList(GetReturnGoodsParam param, Class<R> clz,
                                                                        VipAPICallback callBack) {
        AQueryCallbackUtil.get(APIConfig.GET_BACKGOODS_AND_REASON, param, clz, callBack);
    }

    /**提交退货请求*/
    public <R extends CommitReturnResult> void commitReturn(CommitReturnParam param, Class<R> clz,
                                                            VipAPICallback callBack) {
        AQueryCallbackUtil.post(APIConfig.POST_RETURN, param, clz, callBack);
    }

    /**获取退货详情*/
    public <R extends GetReturnDetailResult> void getReturnDetail(GetReturnDetailParam param, Class<R> clz,
                                                                  VipAPICallback callBack) {
        AQueryCallbackUtil.get(APIConfig.GET_RETURN_DETAIL, param, clz, callBack);
    }

}
