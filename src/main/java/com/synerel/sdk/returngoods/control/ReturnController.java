/*
 * Runs three return API calls (goods list, commit and detail) through the manager from
 * ReturnCreator, using the session user's token and secret. Each success handler casts the result
 * into a public field and then announces it with a broadcast keyed by ReturnActionConstants.
 * Receivers should therefore read that field after the success broadcast arrives. Each failure
 * first shows an error through commonFailed, then broadcasts the failure. The protected handlers
 * can be overridden by a subclass installed through ReturnCreator.setReturnController.
 */
package com.synerel.sdk.returngoods.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPIActionUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnAddress;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;
import com.synerel.sdk.returngoods.model.request.CommitReturnParam;
import com.synerel.sdk.returngoods.model.request.GetReturnDetailParam;
import com.synerel.sdk.returngoods.model.request.GetReturnGoodsParam;
import com.synerel.sdk.returngoods.model.result.CommitReturnResult;
import com.synerel.sdk.returngoods.model.result.GetReturnDetailResult;
import com.synerel.sdk.returngoods.model.result.GetReturnGoodsResult;
import com.synerel.sdk.session.Session;

/**
 * 退货 控制器
 */
public class ReturnController {
    public ReturnGoodsList returnGoodsList;
    public CommitReturnParam commitReturnParam;
    public ReturnAddress returnAddress;
    public ReturnDetail currentReturnDetail;

    public ReturnController() {
        super();
        // Starts with an empty parameter object, so getCommitReturnParam returns non-null until
        // setCommitReturnParam is given null.
        commitReturnParam = new CommitReturnParam();
    }

    /**请求退货列表*/
    public void requestReturnGoodsList(final Context context) {
        // Reads the session user on every call. If getUserEntity returns null, this throws before
        // any request is sent.
        GetReturnGoodsParam param = new GetReturnGoodsParam(Session.getUserEntity().getUserToken(),
                Session.getUserEntity().getUserSecret(), getGoodsIdListFromOrder());
        ReturnCreator.getReturnManager().requestReturnGoodsList(param, GetReturnGoodsResult.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        onRequestReturnGoodsListSuccess(context, o);
                    }

                    @Override
                    public void onFailed(VipAPIStatus vipAPIStatus) {
                        onRequestReturnGoodsListFailed(context, vipAPIStatus);
                    }
                });
    }

    protected void onRequestReturnGoodsListSuccess(Context context, Object o) {
        // The field is assigned before the broadcast, so a receiver that reads returnGoodsList on
        // RETURN_GOODSLIST sees the new list. A result of any other type throws ClassCastException
        // here.
        returnGoodsList = (ReturnGoodsList) o;
        VipAPIActionUtil.sendSuccessBroadcast(ReturnActionConstants.RETURN_GOODSLIST);
    }

    protected void onRequestReturnGoodsListFailed(Context context, VipAPIStatus vipAPIStatus) {
        // Shows the error first, then broadcasts the failure on the same action the success path
        // uses, carrying the status.
        commonFailed(context, vipAPIStatus);
        VipAPIActionUtil.sendFailedBroadcast(ReturnActionConstants.RETURN_GOODSLIST, vipAPIStatus);
    }

    /**
     * Returns the current order's goods id list. It returns an empty string when any step throws,
     * for example when there is no current order, so the request is still sent with an empty list.
     */
    private String getGoodsIdListFromOrder() {
        String ret = "";
        try {
            Order order = OrderCreator.getOrderController().getCurrentOrder();
            ret = order.getGoodsIdListFromOrder();
        }catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取退货商品信息
     */
    public CommitReturnParam getCommitReturnParam() {
        return commitReturnParam;
    }

    /**
     * 设置退货商品信息
     */
    public void setCommitReturnParam(CommitReturnParam param) {
        commitReturnParam = param;
    }

    /**
     * 申请退货
     */
    public void commitReturn(final Context context, String orderSn, String returnGoodsList) {
        // Builds a fresh parameter object instead of using the commitReturnParam field, so values
        // stored through setCommitReturnParam are not sent by this call.
        CommitReturnParam param = new CommitReturnParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.ordersn = orderSn;
        param.returnGoodsList = returnGoodsList;
        ReturnCreator.getReturnManager().commitReturn(param, CommitReturnResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                onCommitReturnSuccess(context, o);
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                onCommitReturnFailed(context, vipAPIStatus);
            }
        });
    }

    protected void onCommitReturnSuccess(Context context, Object o) {
        // Stores the address the goods are to be sent back to before RETURN_COMMIT is broadcast.
        returnAddress = (ReturnAddress) o;
        VipAPIActionUtil.sendSuccessBroadcast(ReturnActionConstants.RETURN_COMMIT);
    }

    protected void onCommitReturnFailed(Context context, VipAPIStatus vipAPIStatus) {
        commonFailed(context, vipAPIStatus);
        VipAPIActionUtil.sendFailedBroadcast(ReturnActionConstants.RETURN_COMMIT, vipAPIStatus);
    }

    /**
     * 退货详情
     */
    public void getReturnDetail(final Context context, String orderSn) {
        // Sends the same request with no extra callback, so the result reaches code only through
        // the broadcasts and currentReturnDetail.
        getReturnDetail(context, orderSn, null);
    }

    /**
     * 退货详情; the callback, when given, also gets the detail (or the failure) after the broadcast.
     */
    public void getReturnDetail(final Context context, String orderSn, final VipAPICallback callback) {
        GetReturnDetailParam param = new GetReturnDetailParam();
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.ordersn = orderSn;
        ReturnCreator.getReturnManager().getReturnDetail(param, GetReturnDetailResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                // The controller's own handler runs first, so currentReturnDetail is already set
                // and the broadcast already sent when the caller's callback runs.
                onGetReturnDetailSuccess(context, o);
                if (callback != null) {
                    callback.onSuccess(o);
                }
            }

            @Override
            public void onFailed(VipAPIStatus vipAPIStatus) {
                onGetReturnDetailFailed(context, vipAPIStatus);
                if (callback != null) {
                    callback.onFailed(vipAPIStatus);
                }
            }
        });
    }

    protected void onGetReturnDetailSuccess(Context context, Object o) {
        currentReturnDetail = (ReturnDetail) o;
        // Unlike the other two requests, the detail result goes out through LocalBroadcasts, with
        // separate success and failure actions. The failure broadcast carries no status.
        LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_DETAIL_SUCCESS);
    }

    protected void onGetReturnDetailFailed(Context context, VipAPIStatus vipAPIStatus) {
        commonFailed(context, vipAPIStatus);
        LocalBroadcasts.sendLocalBroadcast(ReturnActionConstants.RETURN_DETAIL_FAILED);
    }


    protected void commonFailed(Context context, VipAPIStatus status) {
        // A negative status code shows the packaged loading-error text; zero or a positive code
        // shows status.getMessage() as is. For example, code -1 shows the resource string, while
        // code 0 with message "x" shows "x".
        if (status.getCode() < 0) {
            CartSupport.showError(context, context.getString(R.string.commom_list_loading_error));
        } else
            CartSupport.showError(context, status.getMessage());
    }
}
