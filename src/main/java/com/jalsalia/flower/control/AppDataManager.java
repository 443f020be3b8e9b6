/*
 * Holds the signed-in user's profile for the whole process and wires the app into the SDK at
 * start. init() first hands each SDK creator or support class an app object, then, with the
 * application context, configures crash reporting, the web view's settings, the sale alarm and the
 * push client. refreshUserInfo() later fills or clears mUser from the login state and an
 * asynchronous request. Both work on the one instance that getinstance() creates on first use.
 */
package com.jalsalia.flower.control;

import android.content.Context;

import com.jalsalia.bugly.TencentBuglyUtil;
import com.jalsalia.flower.BuildConfig;
import com.jalsalia.flower.advertise.control.HXAdvertiseManager;
import com.jalsalia.flower.cart.ui.adapter.HXCartAdapterCreator;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.control.user.UserCreator;
import com.jalsalia.flower.custom.HXFragmentCreator;
import com.jalsalia.flower.custom.HXSessionFragmentCreator;
import com.jalsalia.flower.model.entity.User;
import com.jalsalia.flower.notification.SaleAlarmUtils;
import com.jalsalia.flower.order.control.HXOrderController;
import com.jalsalia.flower.order.control.HXOrderFlow;
import com.jalsalia.flower.order.control.HXOrderManager;
import com.jalsalia.flower.order.control.HXReturnFlow;
import com.jalsalia.flower.product.ProductDetailsCreator;
import com.jalsalia.flower.product.control.HXProductDetailsFlow;
import com.jalsalia.flower.push.PushCallbackImp;
import com.jalsalia.flower.sdkwrapper.HXAppSupport;
import com.jalsalia.flower.sdkwrapper.HXCartSupport;
import com.jalsalia.flower.session.control.HXSessionController;
import com.jalsalia.flower.session.control.HXSessionFlow;
import com.jalsalia.flower.session.manager.HXSessionManager;
import com.jalsalia.flower.webview.WebViewConfig;
import com.jalsalia.sdk.push.NotificationManage;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.session.Session;

/**
 * The app's data held in memory (the signed-in user's profile), and the start of the app's parts:
 * init() installs the app's own versions of the SDK's parts, so every job runs through them, and
 * starts what the app sets up (crash reporting, the web view's routes, the sale-end alarm, the
 * push client).
 */
public class AppDataManager {

    /**
     * Created on the first getinstance() call and kept for the life of the process, so every
     * caller of getinstance() sees the same mUser.
     */
    private static AppDataManager sInstance;

    /** the signed-in user's profile, null until it is fetched */
    public User mUser;

    /**
     * synchronized so two threads making the first call together cannot each build an instance and
     * end up holding different profiles.
     */
    public static synchronized AppDataManager getinstance() {
        if (sInstance == null) {
            sInstance = new AppDataManager();
        }
        return sInstance;
    }

    public void init() {
        // Each setter swaps one SDK default for the app's version; a part the SDK fetched before
        // this runs would still be its own, so init() belongs early in start-up. A second call
        // installs fresh instances and runs the start-up calls below again.
        SDKSupport.setSDKSupport(new HXAppSupport());
        CartSupport.setCartSupport(new HXCartSupport());
        FragmentCreator.setFragmentCreator(new HXFragmentCreator());
        SessionFragmentCreator.setSessionFragmentCreator(new HXSessionFragmentCreator());
        SessionCreator.setSessionController(new HXSessionController());
        SessionCreator.setSessionManager(new HXSessionManager());
        SessionCreator.setSessionFlow(new HXSessionFlow());
        CartAdapterCreator.setCartAdapterCreator(new HXCartAdapterCreator());
        OrderCreator.setOrderController(new HXOrderController());
        OrderCreator.setOrderManager(new HXOrderManager());
        OrderCreator.setOrderFlow(new HXOrderFlow());
        ReturnCreator.setReturnFlow(new HXReturnFlow());
        AdvertiseCreator.setAdevertiseManager(new HXAdvertiseManager());
        ProductDetailsCreator.setProductDetailsFlow(new HXProductDetailsFlow());

        // BaseApplication must already hold the application context here, since every call below
        // is given it.
        Context context = BaseApplication.getAppContext();
        TencentBuglyUtil.config(context, BuildConfig.APPLICATION_ID, AppConfig.CHANNEL, BuildConfig.VERSION_NAME, BuildConfig.DEBUG);
        WebViewConfig.initWebViewConfig();
        SaleAlarmUtils.startAlaram(context);
        NotificationManage.init(context, new PushCallbackImp());
    }

    /** Fetches the signed-in user's profile into mUser. */
    public void refreshUserInfo() {
        // Signed out: the profile is dropped at once and no request is sent.
        if (!Session.isLogin()) {
            mUser = null;
            return;
        }
        // The request is asynchronous, so mUser keeps its previous value until the answer arrives;
        // only onSuccess is overridden, so no other outcome changes it.
        UserCreator.getUserController().requestUserInfo(BaseApplication.getAppContext(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // An answer of any other type, or null, leaves the previous profile in place.
                if (data instanceof User) {
                    mUser = (User) data;
                }
            }
        });
    }
}
