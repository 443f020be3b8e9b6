/*
 * Runs the home screen: a horizontal pager of up to ten on-sale brands, a sliding pane that
 * reveals a day or night welcome page with a sale countdown, a pull-down user-center menu, and a
 * floating button that collects at most five brands per sale session. Brands flow from the brand
 * controller into brandList, which HomeAdapter shares, and OnPageChanged drives the blurred
 * backdrop, the collect button and the guides for each settled page. The stored key
 * last_visiting_brand_page_index decides which page opens, with -1 or 0 meaning the welcome pane.
 * One-time guide animations loop through handler posts until their canceled flags are set, and
 * onDestroy sets all three flags and clears the handler.
 */
package com.jalsalia.flower.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.synerel.sdk.warehouse.callback.LoadCurrentProvinceCallback;
import com.velrara.sdk.uilib.ui.activity.VaryViewActivity;
import com.jalsalia.flower.HxApplication;
import com.jalsalia.flower.R;
import com.jalsalia.flower.advertise.AdvertiseHelper;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.control.AppDataManager;
import com.jalsalia.flower.control.brand.BrandCreator;
import com.jalsalia.flower.control.user.UserCreator;
import com.jalsalia.flower.model.entity.AdvertiseItem;
import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.model.entity.User;
import com.jalsalia.flower.notification.CartTimerControl;
import com.jalsalia.flower.notification.NoticationUtils;
import com.jalsalia.flower.notification.OrderTimerService;
import com.jalsalia.flower.notification.SaleAlarmUtils;
import com.jalsalia.flower.product.ui.widget.ExtTimeTickerView;
import com.jalsalia.flower.product.utils.ProductUtils;
import com.jalsalia.flower.push.PushUtils;
import com.jalsalia.flower.thread.ThreadPoolUtil;
import com.jalsalia.flower.ui.adapter.HomeAdapter;
import com.jalsalia.flower.ui.fragment.AdvertiseFragment;
import com.jalsalia.flower.ui.widget.BlurHelper;
import com.jalsalia.flower.ui.widget.CircleImageView;
import com.jalsalia.flower.ui.widget.PagerEnabledSlidingPaneLayout;
import com.jalsalia.flower.ui.widget.SlideLayout;
import com.jalsalia.flower.ui.widget.TypefaceTextView;
import com.jalsalia.flower.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.HXVaryViewHelper;
import com.jalsalia.flower.utils.Logger;
import com.jalsalia.flower.utils.SaleTimerManager;
import com.jalsalia.flower.utils.SharedPreferenceUtil;
import com.jalsalia.flower.utils.StatisticsHelper;
import com.jalsalia.flower.utils.TimeUtils;
import com.jalsalia.flower.utils.UtilTool;
import com.jalsalia.flower.utils.VersionManager;
import com.jalsalia.flower.utils.cache.ImageLoader;
import com.jalsalia.flower.utils.pathanimation.AnimatorPath;
import com.jalsalia.flower.utils.pathanimation.PathEvaluator;
import com.jalsalia.flower.utils.pathanimation.PathPoint;
import com.jalsalia.flower.webview.WebViewConfig;
import com.jalsalia.sdk.push.HttpPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class HomeActivity extends VaryViewActivity implements
        RecyclerViewPager.OnPageChangedListener, View.OnClickListener, IWareHouse, VersionManager.VersionCollback, SaleTimerManager.ITimerObserver {

    /**
     * Only the presence of this extra matters; its value is never read. onNewIntent opens the top
     * user-center menu when it is present, and the layout listener on mycenter reopens the menu on
     * every layout change while the current intent still carries it.
     */
    public static final String EXTRA_PULLDOWN_USERCENTER = "extra_pulldown_usercenter";
    /**
     * Checked in onNewIntent only when EXTRA_PULLDOWN_USERCENTER is absent; its presence drops
     * cached brand product lists, resets the stored page index to -1 and fetches the brands and
     * the collection count again.
     */
    public static final String EXTRA_REFRESH = "extra_refresh";
    /**
     * Index MAX_BRAND_COUNT - 1, that is 9, is the page that starts the one-time heart guide in
     * OnPageChanged. fetchBrandList caps the list with a literal 10, the same value.
     */
    public static final int MAX_BRAND_COUNT = 10;

    /**
     * The one list instance handed to HomeAdapter; fetchBrandList clears and refills it in place,
     * so pager positions and the adapter index the same brands. It stays empty until the first
     * successful brand request.
     */
    private List<Brand> brandList = new ArrayList<Brand>();

    private HomeAdapter adapter;
    private SlidingPaneLayout mSlidingLayout;
    private RecyclerViewPager vpContent;
    private ImageView ivBlur;
    private SlideLayout slideLayout;
    private Context mContext;

    private CircleImageView ivAvatar;
    private ImageView ivSetting;
    private TextView tvLoginStatus;
    private TextView tvOrderManage;
    private TextView tvAddressManage;
    private TextView tvLogin;
    private TextView tvRegist;
    private TextView tvContactCustomerService;
    private TextView tvWarehouse;

    // 上次按下返回键的时间
    private long mClickExitTime = 0;

    /**
     * Opens or creates the collections database on a pool thread. On a schema upgrade it drops the
     * stored page index and session start time, so a later session check in initData finds no
     * stored start, treats the session as new and clears the collections.
     */
    private void initCollectionsHelper() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                CollectionsHelper.createDbIfNotExists(new CollectionsHelper.DbUpgradeListener() {
                    @Override
                    public void onDbUpgraded(int oldVersion, int newVersion) {
                        SharedPreferenceUtil.remove(HxApplication.getAppContext(), "last_visiting_brand_page_index");
                        SharedPreferenceUtil.remove(HxApplication.getAppContext(), "sp_session_start_time");
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These steps run before super.onCreate so the vary-view helper class, the warehouse key
        // and the statistics singleton are already set up when the base activity's own creation
        // work runs.
        setVaryViewHelper(HXVaryViewHelper.class);
        AppConfig.WAREHOUSE_KEY = WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
        StatisticsHelper.getInstance();
        super.onCreate(savedInstanceState);
        mContext = this;

        // Registers for sale-timer callbacks; onBegin, onTick and onFinish forward them to the
        // adapter and the welcome countdown. onDestroy removes this observer.
        SaleTimerManager.getInstance().addObserver(this);

        // Stops the background cart reminder while the home screen is up; clearAllData starts it
        // again just before the app exits from the back key.
        CartTimerControl.getInstance().stopBgNotication(mContext);
        // Registers for warehouse changes, answered by cartNum, resetTitle and refreshAll;
        // onDestroy removes the callback.
        WareHouseHelper.addWareHouseCallback(this);
        checkVersion();
        // Handles a push or browser launch on a cold start; later launches arrive through
        // onNewIntent.
        handleIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each return to the foreground; requestCart itself does nothing for a logged-out
        // user.
        requestCart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this observer leaves: the shared timer keeps running for the other screens.
        SaleTimerManager.getInstance().removeObserver(this);
        WareHouseHelper.removeWareHouseCallback(this);
        // With the canceled flags set, each guide loop stops rescheduling itself when its current
        // animation ends, and clearing the handler drops every pending post: the delayed button
        // hide, guide restarts, the 300 ms scroll correction and the setCollectBtnPosition
        // retries.
        brandShakingCanceled = true;
        collectBtnZoomCanceled = true;
        heartShakingCanceled = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must replace the old one before setPanelStatus and the mycenter layout
        // listener read getIntent(), or they would keep acting on the previous launch's extras.
        setIntent(intent);
        if (intent != null && intent.hasExtra(EXTRA_PULLDOWN_USERCENTER)) {
            slideLayout.openTopMenu(true);
        } else if (intent != null && intent.hasExtra(EXTRA_REFRESH)) {
            // Reached only when the pull-down extra is absent. Resetting the index to -1 makes
            // setPanelStatus below, and the brand request's callback, open the welcome pane.
            BrandCreator.getBrandController().clearBrandsProductList();
            SharedPreferenceUtil.put(getApplicationContext(), "last_visiting_brand_page_index", -1);
            /* re-request the brands list. */
            fetchBrandList();
            updateCollectedNum();
        }
        handleIntent(intent);
        setPanelStatus();
    }

    /**
     * Only a non-null "from" extra routes anywhere; f_push hands the push type (default 0), value
     * and special data to PushUtils, f_browser hands the url to Cordova's scheme handling, and any
     * other value is ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent != null && intent.getStringExtra("from") != null) {
            handleFrom(intent.getStringExtra("from"), intent);
        }
    }

    private void handleFrom(String from, Intent in) {
        if (from.equals("f_push")) {
            int type = in.getIntExtra("type",
                    0);
            String value = in.getStringExtra("value");
            HttpPushMessage.SpecialData spData = (HttpPushMessage.SpecialData) in.getSerializableExtra("special_data");
            PushUtils.onPageJump(spData, type,
                    value, this);
        } else if (from.equals("f_browser")) {
            String url = in.getStringExtra("url");
            Cordova.handleSchemeUrl(this, url);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    public View provideDataView() {
        // flContent, assigned in initView, is the view handed to the base activity as the data
        // view.
        return flContent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        slideLayout = (SlideLayout) findViewById(R.id.slideLayout);
        mycenter = (LinearLayout) findViewById(R.id.mycenter);
        mycenter_avatar = (RelativeLayout) findViewById(R.id.mycenter_avatar);
        ivAvatar = (CircleImageView) findViewById(R.id.ivAvatar);
        tvLoginStatus = ((TextView) findViewById(R.id.tvLoginStatus));
        ivSetting = (ImageView) findViewById(R.id.ivSetting);
        tvOrderManage = (TextView) findViewById(R.id.tvOrderManage);
        tvAddressManage = (TextView) findViewById(R.id.tvAddressManage);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvRegist = (TextView) findViewById(R.id.tvRegist);
        tvContactCustomerService = (TextView) findViewById(R.id.tvContactCustomerService);
        tvWarehouse = (TextView) findViewById(R.id.tvWarehouse);
        // Fires on every layout pass of the user-center panel, not once, so the top menu keeps
        // being reopened for as long as the current intent has the pull-down extra; setIntent in
        // onNewIntent is what replaces that intent.
        mycenter.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top,
                                       int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                Intent intent = getIntent();
                if (intent != null && intent.hasExtra(EXTRA_PULLDOWN_USERCENTER)) {
                    slideLayout.openTopMenu(true);
                }
            }
        });

        mSlidingLayout = (SlidingPaneLayout) findViewById(R.id.sliding_pane_layout);
        mSlidingLayout.setSliderFadeColor(Color.TRANSPARENT);
        ivWelcomeBg = (ImageView) findViewById(R.id.ivWelcomeBg);
        ivWelcomeTextBg = (ImageView) findViewById(R.id.ivWelcomeTextBg);
        tvWelcomeTimer = (TypefaceTextView) findViewById(R.id.tvWelcomeTimer);
        rl_brand_page_end = (RelativeLayout) findViewById(R.id.rl_brand_page_end);
        rl_brand_page_end.setVisibility(View.VISIBLE);
        // Parks the end-of-brands page one full width to the right, off screen, once it has a
        // measured width; the listener then removes itself so later layouts keep whatever
        // translation the overscroll handler sets. A zero width leaves the listener waiting for
        // the next layout.
        rl_brand_page_end.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (rl_brand_page_end.getWidth() > 0) {
                    rl_brand_page_end.setTranslationX(rl_brand_page_end.getWidth());
                    rl_brand_page_end.removeOnLayoutChangeListener(this);
                }
            }
        });
        iv_update_time = (ImageView) findViewById(R.id.iv_update_time);
        ivBlur = (ImageView) findViewById(R.id.ivBlur);
        flContent = (FrameLayout) findViewById(R.id.flContent);
        vpContent = (RecyclerViewPager) findViewById(R.id.vp_content);
        // Pages run horizontally left to right; HomeAdapter receives the shared brandList and the
        // pager, and this activity hears every settled page through OnPageChanged.
        final LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        vpContent.setLayoutManager(layout);
        vpContent.setHasFixedSize(true);
        vpContent.setLongClickable(true);
        adapter = new HomeAdapter(this, vpContent, brandList);
        vpContent.setAdapter(adapter);
        vpContent.addOnPageChangedListener(this);
        adapter.setOnNextBrandBtnClickedListener(onNextBrandBtnClickedListener);
        flFloatingCollect = (FrameLayout) findViewById(R.id.flFloatingCollect);
        ivCollect = (ImageView) findViewById(R.id.ivCollect);
        mCollectNum = (TextView) findViewById(R.id.collected_number_tv);
        mylove = (RelativeLayout) findViewById(R.id.mylove);
        myHeart = (ImageView) findViewById(R.id.main_user_center_heart_iv);
        // Called after every view field above has been assigned.
        super.initView(savedInstanceState);
    }

    /**
     * The collect limit checked in onClick; the "n/5" label and the over-limit toast use their own
     * literal five.
     */
    private int MAX_COLLECT_BRAND_NUM = 5;
    private RelativeLayout rl_brand_page_end;
    View.OnClickListener onNextBrandBtnClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The pager calls OnPageChanged once the smooth scroll has settled on the next page.
            int oldPosition = vpContent.getCurrentPosition();
            vpContent.smoothScrollToPosition(oldPosition + 1);
        }
    };
    /**
     * Depth-first search returning the view itself when it is a RecyclerView, otherwise the first
     * RecyclerView found among its descendants in child order, or null when there is none.
     * setCollectBtnPosition uses it to reach the list inside a brand page.
     */
    private RecyclerView getRecyclerViewFrom(View view) {
        RecyclerView recyclerView = null;
        if (view instanceof RecyclerView) {
            recyclerView = (RecyclerView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0;i < viewGroup.getChildCount();i++) {
                recyclerView = getRecyclerViewFrom(viewGroup.getChildAt(i));
                if (recyclerView != null && recyclerView instanceof RecyclerView) {
                    return (RecyclerView) recyclerView;
                }
            }
        }
        return (RecyclerView) recyclerView;
    }


    /**
     * An out-of-range position, such as -1 before the pager settles or any position with an empty
     * list, leaves the current backdrop as it is.
     */
    private void blurBackground() {
        if (vpContent.getCurrentPosition() < 0 || vpContent.getCurrentPosition() >= brandList.size()) {
            return;
        }
        if (blurHelper == null) {
            blurHelper = new BlurHelper(this);
        }
        // The blur finishes through a callback; the callback compares its URL with the brand now
        // showing, so a blur that completes after the user has moved to another page is dropped
        // instead of replacing the newer backdrop.
        blurHelper.blurBitmap(ProductUtils.getImageUrl(brandList.get(vpContent.getCurrentPosition()).backgroundImage, 2), new BlurHelper.OnBlurCompleteListener() {
            @Override
            public void onBlurComplete(String url, Bitmap bluredBitmap) {
                int now = vpContent.getCurrentPosition();
                if (now >= 0 && now < brandList.size() && url.equalsIgnoreCase(ProductUtils.getImageUrl(brandList.get(now).backgroundImage, 2))) {
                    transitImageView(ivBlur, bluredBitmap);
                }
            }
        });
    }

    /**
     * Cross-fades to the new blur over 300 ms. With no drawable yet the bitmap is set directly. A
     * plain bitmap is wrapped with the new one in a two-layer TransitionDrawable with ids 0 and 1.
     * An existing TransitionDrawable is reused: its layer 1, the last blur shown, moves to layer 0
     * and the new blur becomes layer 1. Example: showing A, blur B gives layers [A, B]; blur C
     * then gives [B, C] and fades from B to C.
     */
    private void transitImageView(ImageView imageView, Bitmap bluredBitmap) {
        Drawable oldDrawable = imageView.getDrawable();
        if (oldDrawable != null) {
            BitmapDrawable oldBitmapDrawable = null;
            TransitionDrawable oldTransitionDrawable = null;
            if (oldDrawable instanceof TransitionDrawable) {
                oldTransitionDrawable = (TransitionDrawable) oldDrawable;
                oldBitmapDrawable = (BitmapDrawable) oldTransitionDrawable.findDrawableByLayerId(oldTransitionDrawable.getId(1));
            } else if (oldDrawable instanceof BitmapDrawable){
                oldBitmapDrawable = (BitmapDrawable) oldDrawable;
            }
            if (oldTransitionDrawable == null) {
                oldTransitionDrawable = new TransitionDrawable(new Drawable[]{oldBitmapDrawable,
                        new BitmapDrawable(getResources(), bluredBitmap)});
                oldTransitionDrawable.setId(0, 0);
                oldTransitionDrawable.setId(1, 1);
                imageView.setImageDrawable(oldTransitionDrawable);
            } else {
                oldTransitionDrawable.setDrawableByLayerId(oldTransitionDrawable.getId(0), oldBitmapDrawable);
                oldTransitionDrawable.setDrawableByLayerId(oldTransitionDrawable.getId(1), new BitmapDrawable(getResources(), bluredBitmap));

            }
            oldTransitionDrawable.startTransition(300);
        } else {
            imageView.setImageBitmap(bluredBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mycart:
                CartCreator.getCartFlow().enterCart(this);
                break;
            // Any tap stops the one-time pulse guide on the button before anything else. With no
            // brands or no current page nothing more happens, and a page that is already collected
            // is ignored.
            case R.id.flFloatingCollect:
                if (!collectBtnZoomCanceled) {
                    collectBtnZoomCanceled = true;
                    flFloatingCollect.clearAnimation();
                }
                if (brandList.size() == 0 || vpContent.getCurrentPosition() < 0) {
                    return;
                }
                if (!adapter.isCollected(vpContent.getCurrentPosition())) {
                    // Compares the in-memory count, loaded by updateCollectedNum and raised here,
                    // against the limit of five.
                    if (collected_brand_num < MAX_COLLECT_BRAND_NUM) {
                        CollectionsHelper.instance().addCollection(brandList.get(vpContent.getCurrentPosition()));
                        adapter.onBrandCollected(vpContent.getCurrentPosition());
                        // Clearing the listener before cancel keeps a fade listener left by a page
                        // change from acting on this cancel; the hide is then done by the post
                        // below after the same 100 ms the fade takes.
                        flFloatingCollect.animate().setListener(null).cancel();
                        flFloatingCollect.animate().setDuration(100).alpha(0f).start();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                flFloatingCollect.setVisibility(View.GONE);
                            }
                        }, 100);
                        // Counted before the flying-icon animation starts so its end shows the new
                        // total in the badge.
                        collected_brand_num++;
                        animateCollectBrand();
                        // Equality makes the tip fire only on the collect that moves the count
                        // from four to five, and the stored flag keeps it from showing again.
                        if (collected_brand_num == MAX_COLLECT_BRAND_NUM) {
                            String haveGuided = (String) SharedPreferenceUtil.get(getApplicationContext(), "sp_have_guided_collect_max_num", "no");
                            if ("no".equalsIgnoreCase(haveGuided)) {
                                SharedPreferenceUtil.put(getApplicationContext(), "sp_have_guided_collect_max_num", "yes");
                                guideMaxCollectNum();
                            }
                        }
                    } else {
                        ToastUtils.showToast(R.string.can_only_collect_five_brands);
                    }
                }
                break;
            case R.id.mycenter_avatar:
                if (Session.isLogin()) {
                    // The user-info screen is started for REQ_USER_INFO so onActivityResult
                    // refreshes the login section when it returns.
                    UserCreator.getUserFlow().enterUserInfoForResult(this, REQ_USER_INFO);
                } else {
                    SessionCreator.getSessionFlow().enterNormalLogin(this);
                }
                break;
            case R.id.ivSetting:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.tvOrderManage:
                OrderActivity.startMe(this);
                break;
            case R.id.tvAddressManage:
                AddressCreator.getAddressFlow().enterManageAddress(this);
                break;
            case R.id.tvLogin:
                SessionCreator.getSessionFlow().enterNormalLogin(this);
                break;
            case R.id.tvRegist:
                SessionCreator.getSessionFlow().enterRegister(this);
                break;
            case R.id.llWarehouse:
                startActivity(new Intent(this, HXWarePopActivity.class));
                break;
            case R.id.tvContactCustomerService:
                // Dashes in the configured number are removed before it is URL-encoded into a tel:
                // URI; ACTION_DIAL only opens the dialer with the number filled in. The service
                // page view is recorded after the dialer is started.
                String phoneNo = getResources().getString(R.string.account_customer_phone).replaceAll("-", "");
                Uri uri = Uri.parse("tel:" + Uri.encode(phoneNo));
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                CpPage page = new CpPage(Cp.page.SERVICE_PAGE);
                CpPage.enter(page);
                break;
            case R.id.myflower:
                // When slideLayout.isState(0, 4) holds the top menu is closed, otherwise it is
                // opened; onKeyDown uses the same test for the back key.
                if (slideLayout.isState(0, 4)) {
                    slideLayout.closeTopMenu(true);
                } else {
                    slideLayout.openTopMenu(true);
                }
                // Toggling the menu ends a running heart guide: cancelling the set triggers
                // zoomHeartListener, which sets the flag and shrinks the heart back to normal
                // size.
                if(!heartShakingCanceled && zoomHeartAnimatorSet != null && zoomHeartAnimatorSet.isRunning()) {
                    zoomHeartAnimatorSet.cancel();
                }
                break;
            case R.id.mylove:
                CollectionsActivity.startMe(this, CollectionsActivity.ITEM_COLLECTED_BRAND);
                break;
            default:
                break;
        }
    }


    /**
     * 当到达最大收藏数量时的引导页
     */
    private void guideMaxCollectNum() {
        // One-time tip shown on reaching the collect limit; the OK button or a touch outside the
        // dialog dismisses it.
        View view = getLayoutInflater().inflate(R.layout.dialog_max_collectable_brand_tip, null);
        final Dialog dialog = new Dialog(this, R.style.myDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        view.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void initListener() {
        // Every entry below routes to the shared onClick switch by view id.
        mycenter.setOnClickListener(this);
        mycenter_avatar.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        tvAddressManage.setOnClickListener(this);
        tvContactCustomerService.setOnClickListener(this);

        tvLogin.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        tvOrderManage.setOnClickListener(this);
        findViewById(R.id.llWarehouse).setOnClickListener(this);
        findViewById(R.id.myflower).setOnClickListener(this);
        mylove.setOnClickListener(this);
        findViewById(R.id.mycart).setOnClickListener(this);
        flFloatingCollect.setOnClickListener(this);
        // The overscroll listener slides the end page in from its parked translation and moves the
        // floating button by the same amount; onScrollBack animates both home over 300 ms.
        vpContent.setOverScrollListner(new RecyclerViewPager.OverScrollListner() {
            @Override
            public void onOverScrolled(int overScrolled) {
                // 结束页不会越过其最终位置
                if (rl_brand_page_end.getTranslationX() + overScrolled >= 0) {
                    // Example: a translation of 1080 and a delta of -200 give 880; at 50, a delta
                    // of -80 would reach -30, so it is dropped whole and the page stays at 50.
                    rl_brand_page_end.setTranslationX(rl_brand_page_end.getTranslationX() + overScrolled);
                }
                // The button moves by every delta with no bound, and only onScrollBack returns it
                // to 0.
                flFloatingCollect.setTranslationX(flFloatingCollect.getTranslationX() + overScrolled);
                Logger.d("RecyclerViewPager", "onOverScrolled: " + overScrolled);
            }

            @Override
            public void onScrollBack() {
                // Returns the end page to its parked offset one width off screen and the button to
                // its resting spot; the button's listener is cleared so no fade listener fires
                // here.
                rl_brand_page_end.animate().setDuration(300).translationX(rl_brand_page_end.getWidth()).start();
                flFloatingCollect.animate().setDuration(300).translationX(0).setListener(null).start();
            }
        });
        vpContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                // Scales each visible page by its distance from the centred slot. padding is the
                // gap on each side of a centred page, taking the first child's width as every
                // page's width. Example with pager width 1080 and pages 900 wide: padding is 90; a
                // page at left 90 is centred at scale 1; one at left -360 gives rate 0.5 and scale
                // 0.95.
                int childCount = vpContent.getChildCount();
                int maxChildWidth = vpContent.getChildAt(0).getWidth();
                int padding = (vpContent.getWidth() - maxChildWidth) / 2;
                for (int j = 0;j < childCount;j ++) {
                    View v = vpContent.getChildAt(j);
                    float rate = 0;
                    // Left of the slot, scale falls from 1 to 0.9 as the page moves out; a page
                    // entirely past the slot stays at 0.9.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        // Right of the slot, scale rises from 0.9 as the left edge comes inside
                        // the right gap. With the numbers above, left 540 gives rate (1080 - 90 -
                        // 540) / 900 = 0.5 and scale 0.95; left 1000 leaves rate 0 and scale 0.9.
                        if (v.getLeft() <= vpContent.getWidth() - padding) {
                            rate = (vpContent.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }
        });
        vpContent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // onScrolled does not run after a plain layout, so neighbours are set to 0.9 here.
                // With fewer than three children, on page 0 the second child is the next page,
                // otherwise the first child is the previous page; with three or more, children 0
                // and 2 flank the middle one.
                if (vpContent.getChildCount() < 3) {
                    if (vpContent.getChildAt(1) != null) {
                        if (vpContent.getCurrentPosition() == 0) {
                            View v = vpContent.getChildAt(1);
                            v.setScaleY(0.9f);
                            v.setScaleX(0.9f);
                        } else {
                            View v = vpContent.getChildAt(0);
                            v.setScaleY(0.9f);
                            v.setScaleX(0.9f);
                        }
                    }
                } else {
                    if (vpContent.getChildAt(0) != null) {
                        View v = vpContent.getChildAt(0);
                        v.setScaleY(0.9f);
                        v.setScaleX(0.9f);
                    }
                    if (vpContent.getChildAt(2) != null) {
                        View v = vpContent.getChildAt(2);
                        v.setScaleY(0.9f);
                        v.setScaleX(0.9f);
                    }
                }
            }
        });
        vpContent.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Each recycled page's view tree is passed to UtilTool.unbindDrawables.
                UtilTool.unbindDrawables(holder.itemView);
            }
        });
        mSlidingLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Logger.d(HomeActivity.this.getClass().getName(), "onPanelSlide:" + slideOffset);
                // The blur fades out linearly over the first tenth of the slide: offset 0 gives
                // alpha 1, 0.05 gives 0.5, 0.1 and above give 0. Any slide also sets the brand
                // shake guide's canceled flag and clears the pager's animation.
                if (slideOffset >= 0.1) {
                    ivBlur.setAlpha(0f);
                } else {
                    ivBlur.setAlpha(1 - slideOffset * 10);
                }
                if (!brandShakingCanceled) {
                    brandShakingCanceled = true;
                    vpContent.clearAnimation();
                }
            }

            @Override
            public void onPanelOpened(View panel) {
                Logger.d(getClass().getName(), "onPanelOpened");
                // The open pane shows the welcome page, which has no blurred backdrop.
                ivBlur.setAlpha(0f);
            }

            @Override
            public void onPanelClosed(View panel) {
                Logger.d(getClass().getName(), "onPanelClosed");
                // Closing the pane shows the brands with full blur. The first close, tracked by a
                // stored flag, also starts the collect-button pulse guide.
                ivBlur.setAlpha(1f);
                CpEvent.trig(Cp.event.PICTURE_SLIDING_EVENT);
                final String haveGuided = (String) SharedPreferenceUtil.get(getApplicationContext(), "sp_have_guided_collect_button", "no");
                if ("no".equalsIgnoreCase(haveGuided)) {
                    SharedPreferenceUtil.put(getApplicationContext(), "sp_have_guided_collect_button", "yes");
                    collectBtnZoomCanceled = false;
                    setAnimationOfTheZoomingCollectBtn();
                }
            }
        });
        slideLayout.setMenuStateListener(new SlideLayout.MenuStateListener() {

            @Override
            public void onMenuOpen() {
            	// Opening the user-center menu refreshes the greeting and records the page view.
            	sayHello();
                CpPage page = new CpPage(Cp.page.USER_CENTER_PAGE);
                CpPage.enter(page);
            }

            @Override
            public void onMenuClosed() {
            }
        });
    }
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the brand and user requests before the session check below; when the brand
        // request completes, its callback reads the stored page index again, so a reset made by
        // this check still decides the opening page.
        initCollectionsHelper();
        setPanelStatus();
        requestWareHouse();
        setLoginStatus();
        fetchUserInfo();
        fetchBrandList();
        /* calculate session. */
        final String previousSessionStartTime = (String) SharedPreferenceUtil.get(getApplicationContext(), "sp_session_start_time", "");
        final long sessionStartTime = SaleAlarmUtils.getSessionStartTime();
        // The session start time is stored as a decimal string; a missing value reads as "", which
        // never matches, so a first run also counts as a new session.
        if (!previousSessionStartTime.equals(sessionStartTime + "")) {
            /* this is a new session, clear the previous visiting page and clear the collected brand list, and change sessionStartTime to a new one. */
            SharedPreferenceUtil.put(getApplicationContext(), "last_visiting_brand_page_index", -1);
            CollectionsHelper.instance().clearCollection();
            SharedPreferenceUtil.put(getApplicationContext(), "sp_session_start_time", sessionStartTime + "");
        }
        // Counts collections after the possible clear above, so a new session shows no badge.
        updateCollectedNum();
        // The slide-left shake guide runs once per stored flag; its loop ends through a panel
        // slide, a cancelled shake or onDestroy.
        final String haveGuided = (String) SharedPreferenceUtil.get(getApplicationContext(), "sp_have_guided_slide_left", "no");
        if ("no".equalsIgnoreCase(haveGuided)) {
            SharedPreferenceUtil.put(getApplicationContext(), "sp_have_guided_slide_left", "yes");
            brandShakingCanceled = false;
            setAnimationOfTheShakingBrand();
        }
        setBrandsUpdateTime();
        setWelcomePage();
    }

    /**
     * Created on the first blur request and reused afterwards.
     */
    private BlurHelper blurHelper;
    @Override
    public void OnPageChanged(int oldPosition, int newPosition) {
        Logger.d(getClass().getName(), "OnPageChanged(old:" + oldPosition + ", new:" + newPosition + ")");
        // Only the first brand page calls setShouldIntercept(true) on the pane layout; every other
        // page passes false. This happens before the range guard below, so it applies to every
        // reported page.
        if (newPosition == 0) {
            ((PagerEnabledSlidingPaneLayout) mSlidingLayout).setShouldIntercept(true);
        } else {
            ((PagerEnabledSlidingPaneLayout) mSlidingLayout).setShouldIntercept(false);
        }
        // Returns after the intercept update when either position lies past the loaded brands.
        // The pager reports only a page it has settled on, and a stored index reaches it through
        // scrollToPosition, so both lie within the list and this is only a guard. -1 passes this
        // check and is handled at the unselect step.
        if (!(newPosition < brandList.size() && oldPosition < brandList.size())) {
            return;
        }
        /* cp */
        if (brandShakingCanceled) {
            // The page view is recorded only while the brand shake guide is not running, and
            // carries the new brand's id in a JSON property.
            CpPage page = new CpPage(Cp.page.BRAND_SELECT_PAGE);
            CpPage.property(page, "{\"pt_brand_id\":\"" + brandList.get(newPosition).brandId + "\"}");
            CpPage.enter(page);
        }
        // Stops any fade still running from the previous page, with its listener removed so that
        // fade does not hide or show the button on cancel.
        flFloatingCollect.animate().setListener(null).cancel();
        // While the collect pulse guide runs the button is left as it is. Otherwise it fades out
        // over 500 ms and is hidden on a collected page, or becomes visible and fades in on an
        // uncollected one.
        if (collectBtnZoomCanceled) {
            if (adapter.isCollected(newPosition)) {
                flFloatingCollect.animate().setDuration(500).alpha(0f).setListener(collectBtnFadeOutListener).start();
            } else {
                flFloatingCollect.animate().setDuration(500).alpha(1f).setListener(collectBtnFadeInListener).start();
            }
        }
        // The button's vertical spot is measured from a brand page's content; see
        // setCollectBtnPosition.
        if (!collectBtnPositionSet) {
            setCollectBtnPosition();
        }
        blurBackground();
        // -1 means there was no previous page. A pulse draws attention when moving between two
        // uncollected pages with the guide off.
        if (oldPosition != -1 && oldPosition != newPosition) {
            adapter.onPageUnSelected(oldPosition);
            if (!adapter.isCollected(oldPosition) && !adapter.isCollected(newPosition) && collectBtnZoomCanceled) {
                YoYo.with(Techniques.Pulse).duration(300).playOn(flFloatingCollect);
            }
        }
        adapter.onPageSelected(newPosition);
        // The heart guide starts the first time page 9 is reached, per stored flag. It loops until
        // the post below sets the flag after 5000 ms, or a tap on myflower cancels it, and the
        // heart is then restored to normal size.
        final String haveGuided = (String) SharedPreferenceUtil.get(getApplicationContext(), "sp_have_guided_user_center", "no");
        if ("no".equalsIgnoreCase(haveGuided) && newPosition == MAX_BRAND_COUNT - 1) {
            SharedPreferenceUtil.put(getApplicationContext(), "sp_have_guided_user_center", "yes");
            heartShakingCanceled = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    heartShakingCanceled = true;
                }
            }, 5000);
            setAnimationOfTheShakingHeart();
        }
    }

    private void fetchBrandList() {
        // Shows the loading view until the request ends; a null or empty result and a failure both
        // show the error view, whose click fetches again.
        showLoadingView();
        BrandCreator.getBrandController().requestOnsaleBrand(this, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                if (null == data || ((ArrayList<Brand>) data).isEmpty()) {
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fetchBrandList();
                        }
                    });
                    return;
                }
                showDataView();
                brandList.clear();
                List<Brand> list = (ArrayList<Brand>) data;
                // Keeps at most the first ten brands in server order; for example 14 returned
                // brands leave indices 0 to 9.
                for (int i = 0, count = list.size();i < count && i < 10;i++) {
                    final Brand brand = list.get(i);
                    brandList.add(brand);
                }
                // Old per-page data is cleared before the adapter is set again.
                adapter.clearOldData();
                // A new list: the pager starts again with no current page and reports the first.
                vpContent.setAdapter(adapter);

                if (brandList.size() > 0) {
                    // A negative stored index, meaning no remembered page, is treated as 0. Index
                    // 0 opens the pane on the welcome page; a larger index closes it.
                    // The pager calls OnPageChanged once it settles on the page; after 300 ms a
                    // pager with nothing to scroll is settled there, so it reports the page too.
                    int index = (Integer) SharedPreferenceUtil.get(getApplicationContext(), "last_visiting_brand_page_index", 0);
                    if (index < 0)
                        index = 0;
                    if (index > 0) {
                        mSlidingLayout.closePane();
                    } else {
                        mSlidingLayout.openPane();
                    }
                    vpContent.smoothScrollToPosition(index);
                    final int index2 = index;
                    // Checks the scroll state 300 ms on; only an idle pager gets the direct jump,
                    // so a smooth scroll still in motion is left to finish.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (vpContent.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                vpContent.scrollToPosition(index2);
                            }
                        }
                    }, 300);
                }
            }
            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fetchBrandList();
                    }
                });
            }
        });
    }

    private void updateCollectedNum() {
        // The count comes from the collections database, so it reflects clears done elsewhere.
        // Example: three collected brands show "3/5"; zero hides the label.
        collected_brand_num = CollectionsHelper.instance().queryCollectedBrandCount();
        if (collected_brand_num != 0) {
            mCollectNum.setText(collected_brand_num + "/5");
            mCollectNum.setVisibility(View.VISIBLE);
        } else {
            mCollectNum.setVisibility(View.GONE);
        }
    }

    private void fetchUserInfo() {
        UserCreator.getUserController().requestUserInfo(this,new VipAPICallback() {
            @Override
            public void onSuccess(final Object object) {
                super.onSuccess(object);
                if (object == null || !(object instanceof User)) {
                    return;
                }
                // The user is kept in the AppDataManager singleton, where sayHello and
                // setLoginStatus read it. A null or non-User result leaves the cached user and the
                // UI unchanged, and so does a failure.
                AppDataManager.getinstance().mUser = (User) object;
                setLoginStatus();
            }
            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
            }
        });
    }

    private void requestCart() {
        // A logged-out user makes no request. The result is not read here; the cart countdown is
        // updated from the CART_REFRESH and CART_TIMER_REFRESH broadcasts.
        if (Session.isLogin()) {
            Cart.requestCartProducts(this,new VipAPICallback() {
                @Override
                public void onSuccess(final Object object) {
                    super.onSuccess(object);
                }
                @Override
                public void onFailed(VipAPIStatus apiStatus) {
                    super.onFailed(apiStatus);
                }
            });
        }
    }

    private void requestWareHouse() {
        WareHouseHelper.getCurrentProvince(new LoadCurrentProvinceCallback() {
            // On success the full province name replaces the warehouse label; a failure leaves the
            // old text.
            @Override
            public void getProvinceSuccess(String shortProvince,final String fullProvince) {
                tvWarehouse.setText(fullProvince);
            }
            @Override
            public void getProvinceFail() {
            }
        }, true);
    }

    /**
     * 根据sharepreferences 文件修改左侧栏的位置
     */
    private void setPanelStatus() {
        /* the first time user open the app, the default visiting page should be welcome page. */
        int index = (Integer) SharedPreferenceUtil.get(getApplicationContext(), "last_visiting_brand_page_index", 0);
        // Places the pane and pager from the stored page index, with 0 the default on first
        // launch. A router_type of Mall or Home forces the welcome page and stores -1 so later
        // reads agree.
        final Intent intent = getIntent();
        if (intent != null && intent.hasExtra("router_type")) {
            if ("Mall".equals(intent.getStringExtra("router_type")) || "Home".equals(intent.getStringExtra("router_type"))) {
                index = -1;
                SharedPreferenceUtil.put(getApplicationContext(), "last_visiting_brand_page_index", -1);
            }
        }
        // -1 and 0 both mean the welcome pane: it opens over page 0 with no blur and records the
        // welcome page view. Any other index closes the pane on that brand page with full blur.
        if (index == -1 || index == 0) {
            mSlidingLayout.openPane();
            vpContent.smoothScrollToPosition(0);
            ivBlur.setAlpha(0f);
            CpPage page = new CpPage(Cp.page.BRAND_SELECT_WELCOME_PAGE);
            CpPage.enter(page);
        } else {
            mSlidingLayout.closePane();
            vpContent.smoothScrollToPosition(index);
            ivBlur.setAlpha(1f);
        }
    }
    /**
     * 欢迎文案展示的不同的用户名
     */
    private void sayHello() {
    	// A logged-in user with a cached profile is greeted by nickname; a nickname equal to the
    	// vip_nickname string is first replaced in the cached User with default_nickname, so the
    	// swap holds for later reads. Logged in without a cached profile uses default_nickname;
    	// logged out shows the login tip.
    	if (Session.isLogin()) {
    		if (AppDataManager.getinstance().mUser != null) {
    			if (getResources().getString(R.string.vip_nickname).equals(AppDataManager.getinstance().mUser.nickName)) {
    				AppDataManager.getinstance().mUser.nickName = getResources().getString(R.string.default_nickname);
    				tvLoginStatus.setText(UtilTool.getWelcomeString(this) + AppDataManager.getinstance().mUser.nickName);
    			} else {
    				tvLoginStatus.setText(UtilTool.getWelcomeString(this) + AppDataManager.getinstance().mUser.nickName);
    			}
    		} else {
    			tvLoginStatus.setText(UtilTool.getWelcomeString(this) + getResources().getString(R.string.default_nickname));
    		}
    	} else {
    		tvLoginStatus.setText(R.string.unlogin_tip);
    	}
    }
    /**
     * 根据用户登录状态，改变各个入口的UI
     */
    private void setLoginStatus() {
        // Logged in shows order and address entries and hides login and register; logged out does
        // the reverse. Customer service shows in both. ImageLoader is given the cached avatar URL
        // and ic_user, and logout resets the avatar to ic_user.
        if (Session.isLogin()) {
            tvOrderManage.setVisibility(View.VISIBLE);
            tvAddressManage.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            tvRegist.setVisibility(View.GONE);
            tvContactCustomerService.setVisibility(View.VISIBLE);
            sayHello();
            if (AppDataManager.getinstance().mUser != null) {
                ImageLoader.getInstance().DisplayImage(AppDataManager.getinstance().mUser.avatar, R.drawable.ic_user, ivAvatar);
            }
        } else {
            tvOrderManage.setVisibility(View.GONE);
            tvAddressManage.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            tvRegist.setVisibility(View.VISIBLE);
            tvContactCustomerService.setVisibility(View.VISIBLE);
            tvLoginStatus.setText(R.string.unlogin_tip);
            ivAvatar.setImageResource(R.drawable.ic_user);
        }
    }

    /**
     * Request code used by the avatar tap; onActivityResult refreshes login status for it.
     */
    public static final int REQ_USER_INFO = 1;
    /** 心形图标震动动画集合 */
    private AnimatorSet zoomHeartAnimatorSet;
    /** 心形图标震动是否取消 */
    private boolean heartShakingCanceled = true;

    @Override
    public void versionResult(int ret) {
        // VersionManager reporting 1234 finishes this screen; every other code is ignored.
        switch (ret) {
            case 1234:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Started once from onCreate, with this activity as the callback that receives versionResult.
     */
    private synchronized void checkVersion() {
        VersionManager manager = new VersionManager();
        manager.checkAPK(this, false, this);
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Each action listed here is one that onReceiveBroadcast handles.
        String[] actions = null;
        actions = new String[]{SessionActionConstants.SESSION_LOGOUT,
                SessionActionConstants.SESSION_LOGIN_SUCCESS,
                "action_show_5min_dialog",
                "action_show_10minutes_end_sale_dialog",
                HomeActivity.ACTION_DAY_SALE_END,
                HomeActivity.ACTION_NIGHT_SALE_END,
                CartActionConstants.CART_REFRESH,
                CartActionConstants.CART_TIMER_REFRESH,
        };
        return actions;
    }

    /**
     * Sale-end actions for the day and night sales; both lead to the same handling in
     * onReceiveBroadcast.
     */
    private static final String ACTION_DAY_SALE_END = "action_day_sale_end";
    private static final String ACTION_NIGHT_SALE_END = "action_night_sale_end";

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Login and logout both refresh the login section, refetch brands and update the
        // statistics user; login also fetches the profile and the cart.
        if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
            /* user logout */
            setLoginStatus();
            fetchBrandList();
            StatisticsHelper.getInstance().updateUserInfo(Session.getUserEntity());
        } else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)) {
            /* user login success */
            setLoginStatus();
            fetchBrandList();
            fetchUserInfo();
            requestCart();
            StatisticsHelper.getInstance().updateUserInfo(Session.getUserEntity());
        } else if ("action_show_5min_dialog".equals(action)) {
            // The five-minute cart reminder offers a way into the cart; cancel does nothing.
            CartTimerControl.getInstance().show5minGoCartDialog(mContext, new ICartNoticationListener() {
                @Override
                public void onClickOK() {
                    CartCreator.getCartFlow().enterCart(HomeActivity.this);
                }

                @Override
                public void onClickCancle() {

                }
            });
        } else if ("action_show_10minutes_end_sale_dialog".equals(action)) {
            // The ten-minute warning shows only when getAppRunningCode returns 0 and this activity
            // is the top class; otherwise nothing happens.
            int code = UtilTool.getAppRunningCode(this);
            if (code == 0) {
                String str = UtilTool.getTopClassName(this, code);
                if (str.equals(HomeActivity.class.getName())) {
                    NoticationUtils.showDialog(mContext, getString(R.string.sale_10m_end_tip),
                            null, getString(R.string.i_know), null);
                }
            }
        } else if (ACTION_DAY_SALE_END.equals(action) || ACTION_NIGHT_SALE_END.equals(action)) {
            // At the end of a sale the welcome page switches to the other day or night look at
            // once. If this screen is on top, collections are cleared and everything refetched
            // after either dialog button; in every other case the clear and refresh happen
            // immediately.
            setWelcomePage();
            int code = UtilTool.getAppRunningCode(this);
            if (code == 0) {
                String str = UtilTool.getTopClassName(this, code);
                if (str.equals(HomeActivity.class.getName())) {
                    NoticationUtils.showDialog(mContext, getString(R.string.sale_end_tip),
                            "", getString(R.string.go_view), new ICartNoticationListener() {
                                @Override
                                public void onClickOK() {
                                    CollectionsHelper.instance().clearCollection();
                                    refreshAll();
                                }

                                @Override
                                public void onClickCancle() {
                                    CollectionsHelper.instance().clearCollection();
                                    refreshAll();
                                }
                            });
                } else {
                    CollectionsHelper.instance().clearCollection();
                    refreshAll();
                }
            } else {
                CollectionsHelper.instance().clearCollection();
                refreshAll();
            }
        } else if (CartActionConstants.CART_REFRESH.equals(action)
                || CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            // Cart changes only update the countdown on the cart button.
            updateCartBtnState();
        }
    }

    /**
     * Flies a collected-heart icon from the collect button to the user-center heart. Both ends are
     * read in window coordinates before anything is added, and nothing animates when brandList is
     * empty.
     */
    public void animateCollectBrand() {
        int[] start_location = new int[2];
        ivCollect.getLocationInWindow(start_location);

        int[] end_location = new int[2];
        mylove.getLocationInWindow(end_location);
        ivCollectAnimation = new ImageView(this);
        ivCollectAnimation.setImageResource(R.drawable.ic_collected);
        if (brandList.isEmpty()) {
            return;
        }
        setAnim(ivCollectAnimation, start_location, end_location);
    }

    private ImageView ivCollect, ivCollectAnimation;

    private RelativeLayout mycenter_avatar, mylove;

    private TextView tvPlusOne;
    private TextView mCollectNum;

    private ImageView myHeart;

    private void setAnim(final View v, int[] start_location, int[] end_location) {
        // One overlay serves both animations; reusing it removes any view still flying, and a null
        // overlay is created on the decor view.
        if (anim_mask_layout != null) {
            anim_mask_layout.removeAllViews();
        } else {
            anim_mask_layout = createAnimLayout();
        }
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        // The start point becomes the view's margins inside the overlay.
        addViewToAnimLayout(anim_mask_layout, v, start_location);

        // A cubic curve from start to end: the first control point is the start itself and the
        // second lies 3/5 of the way along, shifted 500 px left, which bows the path. Example:
        // start (900, 1500) and end (100, 200) give a second control point of (900 - 480 - 500,
        // 1500 - 780) = (-80, 720).
        AnimatorPath path = new AnimatorPath();
        path.moveTo(start_location[0], start_location[1]);
        path.curveTo(start_location[0], start_location[1],
                start_location[0] + (end_location[0] - start_location[0]) * 3 / 5 - 500,
                start_location[1] + (end_location[1] - start_location[1]) * 3 / 5, end_location[0], end_location[1]);

        AnimatorSet set = new AnimatorSet();
        // ObjectAnimator drives the "popLocation" property by calling setPopLocation with each
        // evaluated PathPoint while the icon turns a full 360 degrees; both share the 1000 ms
        // accelerate-decelerate timing.
        ObjectAnimator anim = ObjectAnimator.ofObject(this, "popLocation",
                new PathEvaluator(),
                path.getPoints().toArray()
        );
        set.setDuration(1000);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(
                anim,
                ObjectAnimator.ofFloat(ivCollectAnimation, "rotation", 0, 360)

        );
        set.addListener(new android.animation.Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(android.animation.Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {

            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // At the end the overlay leaves the decor view, the badge shows the new "n/5"
                // count, the heart bounces and a "+1" label rises 50 px from the heart through
                // setAnim2, which builds a fresh overlay since this one was just set to null.
                v.setVisibility(View.GONE);
                if (anim_mask_layout != null) {
                    ((ViewGroup) getWindow().getDecorView()).removeView(anim_mask_layout);
                    anim_mask_layout = null;
                }
                mCollectNum.setText(collected_brand_num + "/5");
                mCollectNum.setVisibility(View.VISIBLE);
                /* 爱心抖动 */
                YoYo.with(Techniques.Bounce).playOn(mylove);
                int[] start_location = new int[2];
                mylove.getLocationInWindow(start_location);
                int[] end_location = new int[]{start_location[0], start_location[1] - 50};
                tvPlusOne = new TextView(HomeActivity.this);
                tvPlusOne.setText(R.string.plus_one);
                tvPlusOne.setTextSize(20);
                tvPlusOne.setTextColor(getResources().getColor(R.color.HX_C1));
                setAnim2(tvPlusOne, start_location, end_location);
                animatingFragmentItem = -1;
            }

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {

            }
        });

        set.start();
    }

    /**
     * ObjectAnimator finds this setter by the "popLocation" name, so it must stay public with this
     * name and a PathPoint parameter; it moves the flying icon to absolute x and y, and does
     * nothing before an icon exists.
     */
    public void setPopLocation(PathPoint newLoc) {
        if (ivCollectAnimation != null) {
            ivCollectAnimation.setX(newLoc.mX);
            ivCollectAnimation.setY(newLoc.mY);
        }
    }

    /**
     * The overlay on the decor view, null whenever no collect animation is showing.
     */
    private ViewGroup anim_mask_layout;//动画层

    private void setAnim2(final View v, int[] start_location, int[] end_location) {
        if (anim_mask_layout != null) {
            anim_mask_layout.removeAllViews();
        } else {
            anim_mask_layout = createAnimLayout();
        }
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        View view = addViewToAnimLayout(anim_mask_layout, v, start_location);

        // Only the vertical offset is animated; for the +1 label endY is -50, so it rises 50 px
        // while fading from opaque to clear in 200 ms.
        final int i1 = end_location[0] - start_location[0];
        final int endY = end_location[1] - start_location[1];

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new LinearInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationY.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(0);//动画重复执行的次数
        alphaAnimation.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(alphaAnimation);
        set.setDuration(200);
        view.startAnimation(set);

        // Once the set ends the label is hidden and the overlay removed from the decor view and
        // set to null.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                if (anim_mask_layout != null) {
                    ((ViewGroup) getWindow().getDecorView()).removeView(anim_mask_layout);
                    anim_mask_layout = null;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }

    private LinearLayout mycenter;

    /**
     * 创建动画层
     *
     * @return
     */
    private ViewGroup createAnimLayout() {
        // A transparent LinearLayout filling the decor view, added after its content so animated
        // views draw above the screen.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);// 背景色
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将View添加到动画层
     *
     * @param vg
     * @param view
     * @param location
     * @return
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        // Window coordinates from getLocationInWindow become left and top margins, so the view
        // starts at that spot in an overlay that fills the decor view. Both callers add the view
        // to the LinearLayout overlay first, which matches these LinearLayout params.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The image memory cache is dropped each time the screen stops.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /* ----------------------the below is home adapter shake animation logic---------------------------------------- */
    private int collected_brand_num;
    /**
     * After five back-to-back shakes the guide rests: calls 1 to 5 play, with 500 ms between them,
     * and the sixth resets the count and waits 2000 ms before playing again.
     */
    private static final int BRAND_MAX_SHAKE_COUNT_BEFORE_REST = 5;
    /**
     * Same rhythm for the collect button: five pulses, then a 2000 ms rest.
     */
    private static final int COLLECT_BTN_MAX_ZOOM_COUNT_BEFORE_REST = 5;

    private int animatingFragmentItem = -1;
    /**
     * Created with the activity on the main thread, so posted runnables run there; onDestroy
     * removes every pending post.
     */
    private Handler handler = new Handler();
    /** 品牌引导动画是否停止 */
    private boolean brandShakingCanceled = true;
    /** 收藏按钮引导动画是否停止 */
    private boolean collectBtnZoomCanceled = true;
    /** 品牌引导动画时晃动次数 */
    private int brandShakeCount = 0;
    /**
     * Schedules the next shake 500 ms after each one ends while the guide is active. The flag is
     * read only when a shake ends, so a shake already posted or playing still runs. A cancel sets
     * the flag and clears the pager's animation.
     */
    private Animator.AnimatorListener shakeBrandListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(final Animator animation) {
        }
        @Override
        public void onAnimationEnd(final Animator animation) {
            if (!brandShakingCanceled) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAnimationOfTheShakingBrand();
                    }
                }, 500);
            }
        }
        @Override
        public void onAnimationCancel(final Animator animation) {
            brandShakingCanceled = true;
            vpContent.clearAnimation();
        }
        @Override
        public void onAnimationRepeat(final Animator animation) {
        }
    };

    private int collectBtnZoomCount = 0;
    /**
     * Same loop for the collect button's pulse guide, stopped by its own flag, which any tap on
     * the button sets.
     */
    private Animator.AnimatorListener zoomCollectBtnListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(final Animator animation) {

        }
        @Override
        public void onAnimationEnd(final Animator animation) {
            if (!collectBtnZoomCanceled) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAnimationOfTheZoomingCollectBtn();
                    }
                }, 500);
            }
        }
        @Override
        public void onAnimationCancel(final Animator animation) {
            collectBtnZoomCanceled = true;
            flFloatingCollect.clearAnimation();
        }
        @Override
        public void onAnimationRepeat(final Animator animation) {
        }
    };

    /**
     * Post-increment compares the count before it grows: values 0 to 4 play a 2000 ms shake of the
     * whole pager, and 5 starts the rest.
     */
    private void setAnimationOfTheShakingBrand() {
        if (brandShakeCount++ < BRAND_MAX_SHAKE_COUNT_BEFORE_REST) {
            YoYo.with(Techniques.Shake).duration(2000).interpolate(new AccelerateDecelerateInterpolator()).withListener(shakeBrandListener).playOn(vpContent);
        } else {
            brandShakeCount = 0;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnimationOfTheShakingBrand();
                }
            }, 2000);
        }
    }

    /**
     * Same counter scheme with 500 ms pulses on the floating button.
     */
    private void setAnimationOfTheZoomingCollectBtn() {
        if (collectBtnZoomCount++ < COLLECT_BTN_MAX_ZOOM_COUNT_BEFORE_REST) {
            YoYo.with(Techniques.Pulse).duration(500).interpolate(new AccelerateDecelerateInterpolator()).withListener(zoomCollectBtnListener).playOn(flFloatingCollect);
        } else {
            collectBtnZoomCount = 0;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnimationOfTheZoomingCollectBtn();
                }
            }, 2000);
        }
    }

    /** 设置红心抖动动画 */
    private void setAnimationOfTheShakingHeart() {
        // One 500 ms pulse from scale 1 to 1.2; the listener starts the next pulse, each on a new
        // set stored in zoomHeartAnimatorSet so a tap on myflower can cancel the one running.
        myHeart.clearAnimation();
        zoomHeartAnimatorSet = new AnimatorSet();
        zoomHeartAnimatorSet.setDuration(500);
        zoomHeartAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        zoomHeartAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(myHeart, View.SCALE_X, 1, 1.2f),
                ObjectAnimator.ofFloat(myHeart, View.SCALE_Y, 1, 1.2f)
        );
        zoomHeartAnimatorSet.addListener(zoomHeartListener);
        zoomHeartAnimatorSet.start();
    }

    /**
     * Loops while the flag is clear; once the flag is set, by the 5000 ms post or a cancel, the
     * heart shrinks back from 1.2 instead.
     */
    private android.animation.Animator.AnimatorListener zoomHeartListener = new android.animation.Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(android.animation.Animator animation) {

        }
        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
            if (!heartShakingCanceled) {
                setAnimationOfTheShakingHeart();
            } else {
                restoreTheHeart();
            }
        }
        @Override
        public void onAnimationCancel(android.animation.Animator animation) {
            heartShakingCanceled = true;
            restoreTheHeart();
        }
        @Override
        public void onAnimationRepeat(android.animation.Animator animation) {

        }
    };

    /** 将红心恢复原状 */
    private void restoreTheHeart() {
        // A 10 ms animation from 1.2 back to 1 with no listener, so finishing or cancelling it
        // starts nothing more.
        myHeart.clearAnimation();
        zoomHeartAnimatorSet = new AnimatorSet();
        zoomHeartAnimatorSet.setDuration(10);
        zoomHeartAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        zoomHeartAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(myHeart, View.SCALE_X, 1.2f, 1),
                ObjectAnimator.ofFloat(myHeart, View.SCALE_Y, 1.2f, 1)
        );
        zoomHeartAnimatorSet.start();
    }

    /* ----------------------the above is home adapter shake animation logic---------------------------------------- */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isEventConsumed = false;
        // The back key first closes an open top menu. Otherwise two presses within 2000 ms exit:
        // the first shows a toast, records its time and stores the current page so the next launch
        // reopens it. Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the second
        // exits; only that press returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slideLayout.isState(0, 4)) {
                slideLayout.closeTopMenu(true);
            } else {
                if ((System.currentTimeMillis() - mClickExitTime) > 2000) {
                    ToastUtils.showToast(R.string.exit_confir);
                    mClickExitTime = System.currentTimeMillis();
                    SharedPreferenceUtil.put(getApplicationContext(), "last_visiting_brand_page_index", vpContent.getCurrentPosition());
                } else {
                    clearAllData();
                    finish();
                    exit();
                    isEventConsumed = true;
                }
            }
        } else {
            // Other keys keep the base activity's handling.
            isEventConsumed = super.onKeyDown(keyCode, event);
        }
        return isEventConsumed;
    }

    /**
     * 结束的操作
     */
    public void exit() {
        System.exit(0);
        System.gc();
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        am.killBackgroundProcesses(getPackageName());
    }

    /**
     * 退出前开启购物车后台提醒
     */
    public void clearAllData() {
        // Restarts the background cart reminder that onCreate stopped, just before the app exits.
        CartTimerControl.getInstance().startBgNotication(mContext);

    }

    @Override
    public void finish() {
        // Every finish, including the one from versionResult, uses the hold and main_activity_out
        // transition.
        super.finish();
        overridePendingTransition(R.anim.hold,
                R.anim.main_activity_out);
    }

    /**
     * 更新购物车倒计时
     */
    private void updateCartBtnState() {
        // The ticker counts down from the cart's remaining time when a cart exists and time is
        // left; no cart or no time left hides and stops it.
        ExtTimeTickerView timeTickerTv = (ExtTimeTickerView) findViewById(R.id.cart_ticker_tv);
        CartDetail cartDetail = Cart.getCartDetail();
        if (cartDetail != null) {
            long time = Cart.getRemainingTime();
            if (time > 0) {
                timeTickerTv.setVisibility(View.VISIBLE);
                timeTickerTv.startInTimeMillis(time);
                return;
            }
        }
        timeTickerTv.setVisibility(View.GONE);
        timeTickerTv.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login section is refreshed for REQ_USER_INFO whatever the result code.
        switch (requestCode) {
            case REQ_USER_INFO:
                setLoginStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public int cartNum() {
        // Parses the cart's count string; a missing cart or empty count gives 0. Example: "3"
        // gives 3.
        return Cart.getCartDetail() != null && !StringUtils.isEmpty(Cart.getCartDetail().count) ? Integer.parseInt(Cart.getCartDetail().count) : 0;
    }

    @Override
    public void resetTitle(String fullProvince) {
        // Warehouse callback: shows the new province name.
        tvWarehouse.setText(fullProvince);
    }

    @Override
    public void refreshAll() {
        // Rebuilds everything tied to the warehouse and sale: the key is read again and copied
        // into the statistics and web view settings, then the warehouse name, cart, collection
        // count, brands and update icon are refreshed. The page index is reset to -1, so the brand
        // request's callback opens the welcome pane.
        AppConfig.WAREHOUSE_KEY = WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());
        CpConfig.warehouse = AppConfig.WAREHOUSE_KEY;
        WebViewConfig.updateWareHouse();
        requestWareHouse();
        requestCart();
        updateCollectedNum();
        BrandCreator.getBrandController().clearBrandsProductList();
        SharedPreferenceUtil.put(getApplicationContext(), "last_visiting_brand_page_index", -1);
        fetchBrandList();
        setBrandsUpdateTime();
    }

    private void setBrandsUpdateTime() {
        // Day sales show ic_update_20 and night sales ic_update_10, following SaleTimerManager's
        // isMorningTime.
        if (SaleTimerManager.getInstance().isMorningTime) {
            iv_update_time.setImageResource(R.drawable.ic_update_20);
        } else {
            iv_update_time.setImageResource(R.drawable.ic_update_10);
        }
    }

    private void requestUnpayService() {
        com.synerel.sdk.order.Order.requestOrders(mContext, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        List<Order> orderList = OrderCreator.getOrderController().getUnPaidOrders();
                        if (orderList != null && orderList.size() > 0 && !OrderTimerService.isServiceRunning(mContext, OrderTimerService.class.getName())) {
                            HashMap<String, Long> orderTimerMap = new HashMap<String, Long>();
                            for (Order order : orderList) {
                                long addTimeLong = Long.parseLong(order.addTime.length() < 13 ? order.addTime + "000" : order.addTime) +
                                        1800000L;
                                orderTimerMap.put(order.orderSn, addTimeLong);
                            }
                            OrderTimerService.startOrderTimeService(orderTimerMap, mContext);
                        }
                    }
                }).start();
            }
        });
    }

    /** welcome page */
    private TypefaceTextView tvWelcomeTimer;
    private ImageView ivWelcomeBg, ivWelcomeTextBg, iv_update_time;

    private void setWelcomePage() {
        AdvertiseItem advertiseItem = new AdvertiseItem();
        // Picks the day or night welcome art and countdown colour from isMorningTime; the bundled
        // background is set first, and AdvertiseHelper receives it as the item's resource along
        // with a separate slot string for day and night.
        if (SaleTimerManager.getInstance().isMorningTime) {
            ivWelcomeTextBg.setImageResource(R.drawable.ic_text_welcome_day);
            tvWelcomeTimer.setTextColor(getResources().getColor(R.color.HX_day_text));
            advertiseItem.setResourceId(R.drawable.bg_welcome_day);
            ivWelcomeBg.setImageResource(R.drawable.bg_welcome_day);
            AdvertiseHelper.instance().setImageViewAd(this, ivWelcomeBg, advertiseItem, "441");
        } else {
            ivWelcomeTextBg.setImageResource(R.drawable.ic_text_welcome_night);
            tvWelcomeTimer.setTextColor(getResources().getColor(R.color.HX_night_text));
            advertiseItem.setResourceId(R.drawable.bg_welcome_night);
            ivWelcomeBg.setImageResource(R.drawable.bg_welcome_night);
            AdvertiseHelper.instance().setImageViewAd(this, ivWelcomeBg, advertiseItem, "416");
        }
    }

    /** fragment */
    private AdvertiseFragment advertiseFragment;
    private FrameLayout flContent, flFloatingCollect;

    @Override
    public void onBegin(int frontTime) {
        // Sale-timer callbacks are passed on to the adapter for the brand pages.
        adapter.onBegin(frontTime);
    }

    @Override
    public void onTick(long millisUntilFinished, int tag, String time) {
        // The welcome countdown formats the remaining milliseconds with the H小时m分s秒 pattern and
        // appends the timer's own text.
        tvWelcomeTimer.setText(TimeUtils.formatTimeInterval(millisUntilFinished, "H小时m分s秒") + time);
        adapter.onTick(millisUntilFinished, tag, time);
    }

    @Override
    public void onFinish() {
        adapter.onFinish();
    }

    public void setCollectBtnPosition() {
        // Polls every 500 ms until some visible brand page has an inner list whose first child has
        // a height. The top margin becomes that height, capped so the button stays inside the
        // pager. Example: with a 1700 px pager and a 150 px button, an item 1200 tall gives 1200
        // and one 1600 tall gives 1550. Retries continue with no limit until one succeeds or
        // onDestroy clears the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /* place the button below the first laid-out item of a brand list, retry until one is laid out */
                int count = vpContent.getChildCount();
                for (int i = 0;i < count;i++) {
                    View child = vpContent.getChildAt(i);
                    RecyclerView recyclerView = getRecyclerViewFrom(child);
                    if (recyclerView != null && recyclerView.getChildCount() > 0) {
                        View view = recyclerView.getChildAt(0);
                        int height = view.getHeight();
                        if (height > 0) {
                            int top = height;
                            top = Math.min(vpContent.getHeight() - flFloatingCollect.getHeight(), top);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flFloatingCollect.getLayoutParams();
                            params.topMargin = top;
                            flFloatingCollect.setLayoutParams(params);
                            collectBtnPositionSet = true;
                            return;
                        }
                    }
                }
                setCollectBtnPosition();
            }
        }, 500);
    }

    /**
     * Set once the button has been placed; OnPageChanged starts placement only while it is false.
     */
    private boolean collectBtnPositionSet = false;

    /**
     * Fade-out ends with the button gone, whether the fade completes or is cancelled.
     */
    android.animation.Animator.AnimatorListener collectBtnFadeOutListener = new android.animation.Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(final android.animation.Animator animation) {

        }
        @Override
        public void onAnimationEnd(final android.animation.Animator animation) {
            flFloatingCollect.setVisibility(View.GONE);
        }
        @Override
        public void onAnimationCancel(final android.animation.Animator animation) {
            flFloatingCollect.setVisibility(View.GONE);
        }
        @Override
        public void onAnimationRepeat(final android.animation.Animator animation) {
        }
    };

    /**
     * Fade-in makes the button visible at alpha 0 when it starts and forces full alpha at the end;
     * a cancelled fade-in leaves the alpha where it stopped.
     */
    android.animation.Animator.AnimatorListener collectBtnFadeInListener = new android.animation.Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(final android.animation.Animator animation) {
            flFloatingCollect.setVisibility(View.VISIBLE);
            flFloatingCollect.setAlpha(0f);
        }
        @Override
        public void onAnimationEnd(final android.animation.Animator animation) {
            flFloatingCollect.setAlpha(1f);
        }
        @Override
        public void onAnimationCancel(final android.animation.Animator animation) {

        }
        @Override
        public void onAnimationRepeat(final android.animation.Animator animation) {
        }
    };
}
