/*
 * Shows one product, fetched by goods id through the shared product-details controller, as
 * pull-to-next pages: a details fragment, plus an image fragment when detail images exist. A
 * replaceable bottom bar sits under the pages. After a successful request, initProductData derives
 * a sale state from server-adjusted time and total stock. The bar then offers a cart button during
 * the sale period or a favorite button outside it, and onTimerTick rebuilds the bar when the
 * global sale flag flips. Adding to cart may pass through login, then calls the cart API, plays a
 * curved fly-to-bar animation and refreshes the SKUs. mSizeId, set by SKU selection or by a stored
 * favorite, feeds both the cart and the favorite paths.
 */
package com.jalsalia.flower.product.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.nineoldandroids.view.ViewHelper;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.velrara.sdk.uilib.ui.activity.VaryViewActivity;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.common.GlobalVar;
import com.jalsalia.flower.model.entity.GoodsTable;
import com.jalsalia.flower.notification.NoticationUtils;
import com.jalsalia.flower.product.ProductDetailsCreator;
import com.jalsalia.flower.product.interfaces.IProductDetailsInfoListener;
import com.jalsalia.flower.product.interfaces.IProductDtailsBottomListener;
import com.jalsalia.flower.product.interfaces.IProductOffSellListener;
import com.jalsalia.flower.product.model.entity.CheckItem;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;
import com.jalsalia.flower.product.model.entity.ProductStock;
import com.jalsalia.flower.product.ui.fragment.BaseProductFragment;
import com.jalsalia.flower.product.ui.fragment.ProductDetailsFragment;
import com.jalsalia.flower.product.ui.fragment.WebViewFragment;
import com.jalsalia.flower.product.ui.view.BaseProductDetailsButtomView;
import com.jalsalia.flower.product.ui.view.ProductDetailsAddCartView;
import com.jalsalia.flower.product.ui.widget.PullToNext.OnItemSelectListener;
import com.jalsalia.flower.product.ui.widget.PullToNext.PullToNextAdapter;
import com.jalsalia.flower.product.ui.widget.PullToNext.PullToNextLayout;
import com.jalsalia.flower.time.ServerTimeControl;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.ui.activity.ICartNoticationListener;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.HXVaryViewHelper;
import com.jalsalia.flower.utils.SaleTimerManager;
import com.jalsalia.flower.utils.UtilTool;
import com.jalsalia.flower.utils.pathanimation.AnimatorPath;
import com.jalsalia.flower.utils.pathanimation.PathEvaluator;
import com.jalsalia.flower.utils.pathanimation.PathPoint;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ProductDetailsActivity extends VaryViewActivity implements IProductDetailsInfoListener {

    /**
     * Snapshot of the global sale flag taken at construction; onTimerTick compares it with the
     * live value to detect a flip.
     */
    protected boolean isSaleTime = SaleTimerManager.getInstance().isSaleTime;
    /**
     * Holds one of the PRODUCT_STATE_* values; initProductData sets it, the off-sale-time path
     * forces ONLIKE, and createFragment passes it to the details fragment under STATE.
     */
    protected int mProductState = PRODUCT_STATE_PRESALE; // 用来标识稍商品的状态
    protected ProductDetailsInfo mProductDetailsInfo;

    /**
     * Bound to the thread that constructs the activity; used only to defer resetting the animation
     * view.
     */
    private Handler handler = new Handler();

    public static final String STATE = "p_state";

    public static final int PRODUCT_STATE_OFFSALE = 0; // 未售
    public static final int PRODUCT_STATE_ONSALE = 1; // 售中
    public static final int PRODUCT_STATE_PRESALE = 2; // 预售
    public static final int PRODUCT_STATE_ONLIKE = 3; // 收藏模式
    public static final int PRODUCT_STATE_OUTSALE = 4; // 售罄

    protected WebViewFragment mWebViewFragment;
    protected ProductDetailsFragment mProductDetailsFragment;
    /**
     * Pages of the pull-to-next adapter, where a list index equals the adapter position; filled
     * once by createFragment.
     */
    protected LinkedList<Fragment> mFragmentList = new LinkedList<Fragment>();

    protected PullToNextLayout pullToNextLayout;
    protected LinearLayout productFootLayout;

    private View mContentLayout;

    /**
     * Stays 0 until a SKU is chosen or restored from favorites; hasSelectedSize treats any value
     * <= 0 as no selection.
     */
    protected int mSizeId;

    /**
     * Target of the add-cart animation, supplied by the bottom bar; it must be re-read whenever
     * the bar is replaced, which initBottomView does.
     */
    protected View mAnimationEndView;

    protected ImageView mAddCartAnimationView;

    /**
     * Guards createFragment so pages are added and the adapter is set at most once.
     */
    protected boolean isCreated = false;

    protected BaseProductDetailsButtomView mBottomView;

    protected Context mContext;

    protected String mGid;

    public static final String GID = "gid";

    public static final String FROM = "from";

    public static final String BRAND_ID = "brandId";

    /**
     * An empty gid starts nothing; brandId is read back in onStart for page statistics.
     */
    public static void startMe(Context context, String gid, String brandId, String from) {
        if (!TextUtils.isEmpty(gid)) {
            Intent it = new Intent(context, ProductDetailsActivity.class);
            it.putExtra(GID, gid);
            it.putExtra(BRAND_ID, brandId);
            it.putExtra(FROM, from);
            context.startActivity(it);
        }
    }

    protected void onCreate(android.os.Bundle savedInstanceState) {
        setVaryViewHelper(HXVaryViewHelper.class);
        super.onCreate(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
        // enter cp
        String brand_id = getIntent().getStringExtra(BRAND_ID);
        CpPage page = new CpPage(Cp.page.COMMODITY_DETAIL_PAGE);
        // The JSON is built by plain concatenation, so a null brand id or gid is written as the
        // text null and quotes in the values are not escaped.
        CpPage.property(page, "{\"pt_brand_id\":\"" + brand_id + "\",\"goods_id\":\"" + mGid + "\"}");
        CpPage.enter(page);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.product_details_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mContext = this;
        mContentLayout = findViewById(R.id.pullToNextLayout);
        mAddCartAnimationView = (ImageView) findViewById(R.id.img_animation);
        pullToNextLayout = (PullToNextLayout) findViewById(R.id.pullToNextLayout);
        productFootLayout = (LinearLayout) findViewById(R.id.product_foot_layout);

        initBottomView();

        mAnimationEndView = mBottomView.getAnimationEndView();

        initFragment();

        super.initView(savedInstanceState);
    }

    protected void initFragment() {
        mProductDetailsFragment = new ProductDetailsFragment();
        mWebViewFragment = new WebViewFragment();
    }

    /**
     * Each call creates a new add-cart bar and appends it to the foot layout, so callers replacing
     * the bar must clear the layout first, as onTimerTick does.
     */
    public void initBottomView() {
        mBottomView = new ProductDetailsAddCartView(mContext);
        mBottomView.setProductDtailsBottomListener(new IProductDtailsBottomListener() {

            @Override
            public void onTimeFinish() {

                mBottomView.updateViewData();
            }

            @Override
            public void onButtonClicked() {
                // When no size is chosen, hasSelectedSize shows a tip and scrolls to the SKU
                // picker instead of adding.
                if (hasSelectedSize()) {
                    addToCart(String.valueOf(mSizeId));
                }

            }

            @Override
            public void omIconClicked() {
                Cart.enterCart(mContext);
            }
        });

        productFootLayout.addView(mBottomView);
        mAnimationEndView = mBottomView.getAnimationEndView();
        // Placeholder status shown until updateAddCartBut or initButtonState sets the real one
        // after data arrives.
        mBottomView.setButtonStatus(4,
                getString(R.string.product_details_add_cart));
        mBottomView.updateViewData();

        mAddCartAnimationView.setImageResource(R.drawable.ic_cart_anim_ball);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing or empty gid closes the screen without any request.
        mGid = getIntent().getStringExtra(GID);
        if (TextUtils.isEmpty(mGid)) {
            finish();
        } else
            requestProductDetails(mGid);
    }

    @Override
    protected void initListener() {
        mProductDetailsFragment.setProductDetailsInfoListener(this);
        mProductDetailsFragment.setProductOffSellListener(new IProductOffSellListener() {

            @Override
            public void offSellFinish() {
                mBottomView.setButtonStatus(4,
                        getString(R.string.product_off_sell));
            }
        });
        pullToNextLayout.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelectItem(int position, View view) {
                // The selected position indexes mFragmentList: the image page loads its images
                // only when shown and logs a separate page view, while the details page reloads.
                if (mFragmentList != null && mFragmentList.size() > 0) {
                    if (mFragmentList.get(position) instanceof WebViewFragment) {
                        ((WebViewFragment) mFragmentList.get(position)).loadDcImage(mProductDetailsInfo);
                        CpPage page = new CpPage(CpConfig.page_prefix + "commodity_detail_more");
                        CpPage.enter(page);
                    } else if (mFragmentList.get(position) instanceof ProductDetailsFragment) {
                        ((ProductDetailsFragment) mFragmentList.get(position)).reload();
                    }
                }
            }
        });
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        if (hasSDKTitleBar()) {
            getSDKTitleBar().setRight(0, R.drawable.sl_btn_share, 5);
        }
    }

    //防止快速点击
    private long mClickExitTime = 0;

    @Override
    public void onRightClicked() {
        // Clicks within 3000 ms of the last accepted click are ignored; the time updates only on
        // acceptance, so with an accepted click at t=0, clicks at 1000 and 2999 do nothing and one
        // at 3001 shares.
        if ((System.currentTimeMillis() - mClickExitTime) > 3000) {
            mClickExitTime = System.currentTimeMillis();
            // Reads the controller's cached info rather than mProductDetailsInfo; sharing happens
            // only when at least one large image exists, and the first is used.
            ProductDetailsInfo data = ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo();
            if (data != null && data.goods != null && data.goods.largeImage != null && data.goods.largeImage.size() > 0) {
                String url = data.goods.largeImage.get(0);
                String localImagePahth = getShareImg(this, url);
                SceneContentParam sceneContentParam = new SceneContentParam();
                sceneContentParam.sceneSession = "SCENE_SESSION_PLACEHOLDER";
                sceneContentParam.params = "a=" + data.goods.name;
                ShareAgentCreator.getShareController().startShare(this.getApplicationContext(), localImagePahth,
                        "http://shop.example/#good?gid=" + data.goods.gid, sceneContentParam, null, null);

            }
        }

    }

    /**
     * Shows the loading view, then routes the result to the success or failure handler; the error
     * view's retry calls this again with the same gid.
     */
    public void requestProductDetails(String gid) {
        showLoadingView();
        ProductDetailsCreator.getProductDetailsController().requestProductDetails(gid, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                onRequestProductDetailsSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus vipApiStatus) {
                onRequestProductDetailsFailed(vipApiStatus);
            }
        });
    }

    protected void initProductData(ProductDetailsInfo data) {
        // Adds the server offset to the local clock, so the sale window is compared against server
        // time in milliseconds.
        long curTime = System.currentTimeMillis() + ServerTimeControl.getInstance().getTimeGapWithServerTime();
        mProductDetailsInfo = data;
        if (mProductDetailsInfo != null && mProductDetailsInfo.goods != null) {
            // sellTimeFrom and sellTimeTo are in seconds and are scaled by 1000L, which keeps the
            // product a long; for example, sellTimeFrom 1000 gives 1,000,000 ms, and a curTime of
            // 999,000 yields PRESALE.
            if (mProductDetailsInfo.goods.sellTimeFrom * 1000L > curTime) // 判断是否预售状态
                mProductState = PRODUCT_STATE_PRESALE;
            else if (mProductDetailsInfo.goods.sellTimeTo * 1000L < curTime)// 判断是否可售状态
                mProductState = PRODUCT_STATE_OFFSALE;
            else
                mProductState = PRODUCT_STATE_ONSALE;

            // Stock overrides the time-based state: no size list, an empty list or a total <= 0
            // gives OUTSALE even during presale; for example, sizes with stock 0 and 0 sum to 0,
            // so the state is OUTSALE.
            ProductStock productStock = mProductDetailsInfo.goodStock;
            if (productStock != null && productStock.sizes != null && productStock.sizes.size() > 0) {
                int stockCount = 0;
                for (ProductStock.Stock stock : productStock.sizes) {
                    stockCount += stock.stock;
                }

                if (stockCount <= 0) {
                    mProductState = PRODUCT_STATE_OUTSALE;
                }
            } else {
                mProductState = PRODUCT_STATE_OUTSALE;
            }
        } else {
            // Null info or goods is treated as off sale.
            mProductState = PRODUCT_STATE_OFFSALE;
        }
    }

    protected void onRequestProductDetailsSuccess(Object data) {

        // The title comes from the controller's cache, not from the data argument.
        ProductDetailsInfo cachedInfo = ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo();
        if (cachedInfo != null && cachedInfo.goods != null) {
            mSDKTitleBar.setTitle(cachedInfo.goods.name);
        }
        // Both branches derive the state first; outside sale time it is then forced to ONLIKE
        // before createFragment, so the details fragment receives ONLIKE and the bar shows
        // favorite actions instead of cart ones.
        if (isSaleTime) {
            initProductData((ProductDetailsInfo) data);
            showDataView();
            updateAddCartBut();
            createFragment();
        } else {
            initProductData((ProductDetailsInfo) data);
            showDataView();
            mProductState = PRODUCT_STATE_ONLIKE;
            createFragment();
            initButtonState((ProductDetailsInfo) data);
        }
    }

    protected void onRequestProductDetailsFailed(VipAPIStatus error) {
        error.getMessage();
        // The retry re-requests the same gid; the failure message is not shown.
        showErrorView(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestProductDetails(mGid);
            }
        });
    }

    /**
     * An empty size id is ignored; the progress shown here is hidden by requestAddToCart's
     * callbacks or by a failed login.
     */
    public void addToCart(final String sizeId) {

        if (TextUtils.isEmpty(sizeId)) {
            return;
        }

        SDKSupport.getSDKSupport().showProgress(mContext);
        if (Session.isLogin()) {
            requestAddToCart(sizeId);
        } else {
            Session.startNormalLogin(mContext, new SessionCallback() {

                @Override
                public void callback(UserEntity userEntity) {
                    if (Session.isLogin()) {
                        requestAddToCart(sizeId);
                    } else {
                        SDKSupport.getSDKSupport().hideProgress(mContext);
                        ToastUtils.showToast(getString(R.string.session_login_failed));
                    }
                }
            });
        }
    }

    private void requestAddToCart(String sizeId) {
        // Always adds quantity "1". On success it hides progress, animates and re-requests the
        // SKUs so stock is refreshed; on failure it hides progress and shows the server message if
        // there is one.
        Cart.addToCart(mContext, sizeId, "1", new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                SDKSupport.getSDKSupport().hideProgress(mContext);
                startAnimation();
                mProductDetailsFragment.requestProductSKU(mGid);
            }

            @Override
            public void onFailed(VipAPIStatus vipApiStatus) {
                SDKSupport.getSDKSupport().hideProgress(mContext);
                String errorMsg = vipApiStatus.getMessage();
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.showToast(errorMsg);
                }
            }
        });
    }

    private Animator cartPopAnimation;

    /**
     * Both screen points get the same shift (status bar height plus 70), so the path keeps their
     * relative offset. The curve's first control point equals the start, and the second uses half
     * the start-minus-end x and sits 300 above the start. For example, start (600, 1000) and end
     * (100, 1500) give the control point (250, 700).
     */
    public void startAnimation() {
        AnimatorPath path = new AnimatorPath();
        int topDiff = 70;
        int[] endPoint = new int[2];
        int[] stratPoint = new int[2];
        mAnimationEndView.getLocationOnScreen(endPoint);
        mAddCartAnimationView.getLocationOnScreen(stratPoint);
        endPoint[1] = endPoint[1] - GlobalVar.statusBarHeight - topDiff;
        stratPoint[1] = stratPoint[1] - GlobalVar.statusBarHeight - topDiff;
        path.moveTo(stratPoint[0], stratPoint[1]);
        path.curveTo(stratPoint[0], stratPoint[1], (stratPoint[0] - endPoint[0]) / 2, stratPoint[1] - 300, endPoint[0],
                endPoint[1]);
        AnimatorSet set = new AnimatorSet();
        // The animator sets "popLocation" by calling setPopLocation with each PathPoint the
        // PathEvaluator produces, which is why that setter has no direct callers.
        ObjectAnimator xAnimator = ObjectAnimator.ofObject(this, "popLocation", new PathEvaluator(),
                path.getPoints().toArray());
        cartPopAnimation = xAnimator;
        // The fade from 0 through .7 to 1 runs alongside the movement for the same 1000 ms.
        set.playTogether(xAnimator, ObjectAnimator.ofFloat(mAddCartAnimationView, "alpha", 0f, .7f, 1f));
        set.setDuration(1 * 1000);
        set.setInterpolator(new AccelerateDecelerateInterpolator());

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                mAddCartAnimationView.setVisibility(View.VISIBLE);
                mBottomView.doStartAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The reset to hidden with zero translation runs in a later message on the
                // handler's thread, while doEndAnimation runs at once inside the callback.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        mAddCartAnimationView.setVisibility(View.GONE);
                        ViewHelper.setTranslationX(mAddCartAnimationView, 0);
                        ViewHelper.setTranslationY(mAddCartAnimationView, 0);
                        cartPopAnimation = null;
                    }
                });
                mBottomView.doEndAnimation();
            }
        });
        // Starting goes through the ball view's message queue rather than right away; the
        // reference then points at the whole set, and the end reset clears it.
        mAddCartAnimationView.post(new Runnable() {

            @Override
            public void run() {
                set.start();
                cartPopAnimation = set;
            }
        });
    }

    @SuppressWarnings("unused")
    public void setPopLocation(PathPoint newLoc) {
        mAddCartAnimationView.setX(newLoc.mX);
        mAddCartAnimationView.setY(newLoc.mY);
    }

    /**
     * Maps the state to a bar status and label; only ONSALE uses status 2, and ONLIKE or any other
     * value falls to the sold-out label.
     */
    public void updateAddCartBut() {
        switch (mProductState) {
        case PRODUCT_STATE_OFFSALE:
            mBottomView.setButtonStatus(4,
                    getString(R.string.product_details_time_out));
            break;
        case PRODUCT_STATE_ONSALE:
            mBottomView.setButtonStatus(2,
                    getString(R.string.product_details_add_cart));
            break;
        case PRODUCT_STATE_PRESALE:
            mBottomView.setButtonStatus(4,
                    getString(R.string.product_details_pre_sell));
            break;
        case PRODUCT_STATE_OUTSALE:
            mBottomView.setButtonStatus(4,
                    getString(R.string.product_details_sell_out));
            break;
        default:
            mBottomView.setButtonStatus(4,
                    getString(R.string.product_details_sell_out));
            break;
        }
    }

    /**
     * Clears the shared controller cache, which onRightClicked and onRequestProductDetailsSuccess
     * read, then destroys each page that is a BaseProductFragment.
     */
    protected void onDestroy() {
        super.onDestroy();
        ProductDetailsCreator.getProductDetailsController().clear();
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof BaseProductFragment) {
                ((BaseProductFragment) fragment).destroyFragment();
            }
        }
    }

    @Override
    public View provideDataView() {
        return mContentLayout;
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[] { CartActionConstants.CART_REFRESH, CartActionConstants.CART_TIMER_REFRESH,
                "action_day_sale_end", "action_night_sale_end" };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Cart broadcasts only refresh the bar; the sale-end actions may show a dialog.
        if (CartActionConstants.CART_REFRESH.equals(action)
                || CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            mBottomView.updateViewData();
        } else if ("action_day_sale_end".equals(action)
                || "action_night_sale_end".equals(action)) {
            int runningCode = UtilTool.getAppRunningCode(this);
            // The dialog appears only when the running code is 0 and this activity's class is on
            // top; otherwise the broadcast is ignored.
            if (runningCode == 0) {
                String topName = UtilTool.getTopClassName(this, runningCode);
                if (topName.equals(getClass().getName())) {
                    NoticationUtils.showDialog(this, getString(R.string.sale_end_tip), "",
                            getString(R.string.go_view), new ICartNoticationListener() {

                                @Override
                                public void onClickOK() {
                                    Intent intent = new Intent(ProductDetailsActivity.this, HomeActivity.class);
                                    // CLEAR_TOP with SINGLE_TOP clears the activities above an
                                    // existing HomeActivity and reuses it rather than creating
                                    // another.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }

                                @Override
                                public void onClickCancle() {
                                    // no impl
                                }
                            });
                }
            }
        }
    }

    /**
     * The details page is always first, and the image page is added only when detail images exist,
     * so the list holds one or two pages. The state is captured in the arguments at this moment.
     * Without goods data, isCreated stays false, so a later successful request can still build the
     * pages.
     */
    protected void createFragment() {
        if (!isCreated) {
            if (mProductDetailsInfo != null && mProductDetailsInfo.goods != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(STATE, mProductState);
                mProductDetailsFragment.setArguments(bundle);
                mFragmentList.add(mProductDetailsFragment);
                if (mProductDetailsInfo.goods.detailImage != null
                        && mProductDetailsInfo.goods.detailImage.size() > 0)
                    mFragmentList.add(mWebViewFragment);
                pullToNextLayout.setAdapter(new PullToNextAdapter(getSupportFragmentManager(), mFragmentList));
                isCreated = true;
            } else
                // 数据获取出错重新建立
                isCreated = false;
        }
    }

    /**
     * Looks up favorited SKUs for this gid in local storage. When one exists, its size id becomes
     * mSizeId and is preselected, and the bar shows remove-favorite; otherwise it shows
     * add-favorite.
     */
    protected void initButtonState(ProductDetailsInfo data) {
        if (data == null || data.goods == null) {
            mBottomView.setButtonStatus(4,
                    getString(R.string.product_details_sell_out));
        } else {
            List<GoodsTable> goodsTables = CollectionsHelper.instance().queryCollectedGoodsSku(
                    String.valueOf(data.goods.gid));
            if (goodsTables.size() > 0) {
                mSizeId = NumberUtils.getInt(goodsTables.get(0).getSizeId());
                mProductDetailsFragment.selectedSize(mSizeId);

                mBottomView.setButtonStatus(3,
                        getString(R.string.product_details_del_favorite));
            } else
                mBottomView.setButtonStatus(0,
                        getString(R.string.product_details_add_favorite));
        }
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    /**
     * Besides returning false when no size is chosen, this shows a toast and scrolls back to the
     * SKU section.
     */
    protected boolean hasSelectedSize() {
        boolean hasSelectSize = true;
        if (mSizeId <= 0) {
            ToastUtils.showToast(R.string.product_details_tips_sku);
            pullToNextLayout.scrollToPrevious();
            mProductDetailsFragment.scrollToSKU();
            hasSelectSize = false;
        }
        return hasSelectSize;
    }

    @Override
    public void addProductToCart(String sizeId) {
        if (!TextUtils.isEmpty(sizeId)) {
            addToCart(sizeId);
        }
    }

    @Override
    public void onSkuSelected(CheckItem<ProductStock.Stock> item) {
        // 成功选中sku
        if (item != null && item.data != null) {
            mSizeId = item.data.sizeId;
        }

        if (!isSaleTime) {
            if (item.isCollected) {
                mBottomView.setButtonStatus(3,
                        getString(R.string.product_details_del_favorite));
            } else {
                mBottomView.setButtonStatus(0,
                        getString(R.string.product_details_add_favorite));
            }
        }
    }

    @Override
    public void onTimerFinish() {
        // Re-derives the state from the same data at the current time, so, for example, a presale
        // item becomes ONSALE once sellTimeFrom has passed, and then refreshes the cart button.
        initProductData(mProductDetailsInfo);
        updateAddCartBut();
    }

    @Override
    public void onTimerTick() {
        // Acts only on a change of the global flag: the old bar is removed and a new one is built,
        // followed by the cart-button path in sale time or the favorite-button path outside it.
        if (isSaleTime != SaleTimerManager.getInstance().isSaleTime) {
            isSaleTime = SaleTimerManager.getInstance().isSaleTime;
            productFootLayout.removeAllViews();
            if (isSaleTime) {
                initProductData(mProductDetailsInfo);
                initBottomView();
                updateAddCartBut();
            } else {
                initBottomView();
                initButtonState(mProductDetailsInfo);
            }
        }
    }

    /**
     * Takes the extension from the last dot, for example ".jpg" from "a.jpg", and stores the image
     * as "share_tmp.jpg". It falls back to the default image path when the url is empty, has no
     * dot past index 0, or no file results.
     */
    private String getShareImg(Context context, String url) {
        String localImgPath = "";
        if (!TextUtils.isEmpty(url)) {
            int filePosfix = url.lastIndexOf(".");
            if (filePosfix > 0) {
                String fileType = url.substring(filePosfix);
                File file = new AQuery(context).makeSharedFile(url, "share_tmp" + fileType);
                if (file != null && file.exists()) {
                    localImgPath = file.getPath();
                    return localImgPath;
                }
            }
        }
        localImgPath = UtilTool.getDefaultImgPath(context);
        return localImgPath;
    }
}
