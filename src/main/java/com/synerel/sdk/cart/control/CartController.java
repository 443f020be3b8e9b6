package com.synerel.sdk.cart.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.request.AddCartParam;
import com.synerel.sdk.cart.model.request.CartParam;
import com.synerel.sdk.cart.model.request.DeleteCartParam;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.model.request.CheckoutAmountParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * The cart's logic: keeps the user's cart as the server last answered it, works out the remaining
 * hold time from it, and runs the hold's timers: the 5-minute reminder (TIME_TO_NOTIFICATION)
 * and the end of the hold (CART_TIMER_FINISH, then the cart is asked for again). Every new answer
 * is announced with CART_REFRESH and CART_TIMER_REFRESH.
 */
public class CartController {

    public static final int CODE_NOT_LOGIN = 401;

    protected CartDetail mCartDetail;

    /** SystemClock.elapsedRealtime() when mCartDetail arrived */
    protected long mCartDetailTime;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mNotifyTask = new Runnable() {
        @Override
        public void run() {
            LocalBroadcasts.sendLocalBroadcast(CartActionConstants.TIME_TO_NOTIFICATION);
        }
    };

    private final Runnable mFinishTask = new Runnable() {
        @Override
        public void run() {
            onCartTimerFinish();
        }
    };

    protected CartManager getManager() {
        return CartCreator.getCartManager();
    }

    /** Fills the user's token, secret and the warehouse; false if nobody is signed in. */
    protected boolean fillParam(Context context, CartParam param) {
        if (!Session.isLogin()) {
            return false;
        }
        UserEntity user = Session.getUserEntity();
        param.userToken = user.getUserToken();
        param.userSecret = user.getUserSecret();
        param.warehouse = CartSupport.getWarehouse(context);
        return true;
    }

    protected void failNotLogin(VipAPICallback callback) {
        if (callback != null) {
            callback.onFailed(new VipAPIStatus(CODE_NOT_LOGIN, "请先登录"));
        }
    }

    /** Asks the server for the user's cart. */
    public void requestCartProducts(Context context, final VipAPICallback callback) {
        CartParam param = new CartParam();
        if (!fillParam(context, param)) {
            setCartDetail(null);
            failNotLogin(callback);
            return;
        }
        getManager().requestCartDetail(param, cartCallback(callback));
    }

    /** Adds units of a size to the cart; the server holds them for the cart's hold time. */
    public void addToCart(Context context, String sizeId, String num, VipAPICallback callback) {
        AddCartParam param = new AddCartParam();
        if (!fillParam(context, param)) {
            failNotLogin(callback);
            return;
        }
        param.sizeId = sizeId;
        param.num = num;
        getManager().addToCart(param, cartCallback(callback));
    }

    /** Takes a size out of the cart; its units go back into stock. */
    public void deleteCartItem(Context context, String sizeId, VipAPICallback callback) {
        DeleteCartParam param = new DeleteCartParam();
        if (!fillParam(context, param)) {
            failNotLogin(callback);
            return;
        }
        param.sizeId = sizeId;
        getManager().deleteCartItem(param, cartCallback(callback));
    }

    /** The checkout amounts of the cart for the address (null: none chosen yet); onSuccess gets a CheckoutInfo. */
    public void requestCheckoutInfo(Context context, String addressId, final VipAPICallback callback) {
        CheckoutAmountParam param = new CheckoutAmountParam();
        if (!fillParam(context, param)) {
            failNotLogin(callback);
            return;
        }
        param.addressId = addressId;
        getManager().requestCheckoutInfo(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CheckoutInfo info = (CheckoutInfo) data;
                if (info != null && info.remainingTime != null && mCartDetail != null) {
                    // the hold as the server counts it now
                    mCartDetail.remainingTime = info.remainingTime;
                    mCartDetailTime = SystemClock.elapsedRealtime();
                    scheduleTimers();
                    LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_REFRESH);
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    private VipAPICallback cartCallback(final VipAPICallback callback) {
        return new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                setCartDetail((CartDetail) data);
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        };
    }

    /** Keeps the cart as answered now, restarts the hold's timers and announces the change. */
    public void setCartDetail(CartDetail detail) {
        mCartDetail = detail;
        mCartDetailTime = SystemClock.elapsedRealtime();
        scheduleTimers();
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_REFRESH);
    }

    public CartDetail getCartDetail() {
        return mCartDetail;
    }

    /** Units in the cart. */
    public int getCartCount() {
        return mCartDetail == null ? 0 : NumberUtils.getInt(mCartDetail.count, 0);
    }

    /** How long the cart's goods stay held, in ms (0 for an empty cart or an ended hold). */
    public long getRemainingTime() {
        if (mCartDetail == null || getCartCount() <= 0) {
            return 0;
        }
        long held = (long) (NumberUtils.getDouble(mCartDetail.remainingTime) * 1000);
        return Math.max(0, held - (SystemClock.elapsedRealtime() - mCartDetailTime));
    }

    private void scheduleTimers() {
        mHandler.removeCallbacks(mNotifyTask);
        mHandler.removeCallbacks(mFinishTask);
        long remaining = getRemainingTime();
        if (remaining <= 0) {
            return;
        }
        if (remaining > CartConfig.NOTIFY_BEFORE_END) {
            mHandler.postDelayed(mNotifyTask, remaining - CartConfig.NOTIFY_BEFORE_END);
        }
        mHandler.postDelayed(mFinishTask, remaining);
    }

    /** The hold has run out: the goods are no longer the user's; the cart is asked for again. */
    protected void onCartTimerFinish() {
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_FINISH);
        requestCartProducts(BaseApplication.getAppContext(), null);
    }

    /** Forgets the cart (the user signed out). */
    public void clear() {
        mHandler.removeCallbacks(mNotifyTask);
        mHandler.removeCallbacks(mFinishTask);
        mCartDetail = null;
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
        LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_REFRESH);
    }
}
