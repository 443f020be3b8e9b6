/*
 * Product detail screen that shows one of two footers depending on isSaleTime: the inherited
 * add-to-cart footer, or a favourite bar that adds or removes the goods from a local collection.
 * The flag is copied from SaleTimerManager when the activity is created.
 * onRequestProductDetailsSuccess, initBottomView and onTimerFinish branch on it, and onTimerFinish
 * flips it and rebuilds the footer. Adding a favourite flies the animation view along a curve to
 * the footer's end view, with an ObjectAnimator calling setPopLocation for each step. The
 * title-bar share button shares the goods' first large image, and clicks are throttled to one
 * every three seconds.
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
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.androidquery.AQuery;
import com.nineoldandroids.view.ViewHelper;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.product.ProductDetailsCreator;
import com.jalsalia.flower.product.interfaces.IProductDtailsBottomListener;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;
import com.jalsalia.flower.utils.pathanimation.AnimatorPath;
import com.jalsalia.flower.utils.pathanimation.PathEvaluator;
import com.jalsalia.flower.utils.pathanimation.PathPoint;
import com.jalsalia.flower.product.ui.activity.ProductDetailsActivity;
import com.jalsalia.flower.product.ui.fragment.WebViewFragment;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.common.GlobalVar;
import com.jalsalia.flower.model.entity.GoodsTable;
import com.jalsalia.flower.product.ui.fragment.HXProductDetailsFragment;
import com.jalsalia.flower.product.ui.view.ProductDetailsAddFavView;
import com.jalsalia.flower.ui.activity.CollectionsActivity;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.HXVaryViewHelper;
import com.jalsalia.flower.utils.SaleTimerManager;
import com.jalsalia.flower.utils.UtilTool;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;

import java.io.File;
import java.util.List;

public class HXProductDetailsActivity extends ProductDetailsActivity {

    /**
     * Created when the activity is constructed; used only to post the cleanup after the flight
     * animation ends.
     */
    private Handler handler = new Handler();

    /**
     * Set first to the path animator, then to the whole set once it starts, and cleared to null in
     * the end cleanup.
     */
    private Animator cartPopAnimation;

    /**
     * Time of the last accepted share click; the starting value of 0 lets the first click through.
     */
    private long mClickExitTime = 0;

    /**
     * File-name prefix for the cached share image; the URL's extension is appended to it.
     */
    static final String SHARE_TEMP = "share_tmp";

    /**
     * Does nothing when gid is null or empty, so no screen opens. The extras use the keys gid,
     * brandId and from, and onStart reads brandId back.
     */
    public static void startMe(Context context, String gid, String brandId, String from) {
        if (!TextUtils.isEmpty(gid)) {
            Intent intent = new Intent(context, HXProductDetailsActivity.class);
            intent.putExtra("gid", gid);
            intent.putExtra("brandId", brandId);
            intent.putExtra("from", from);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setVaryViewHelper(HXVaryViewHelper.class);
        super.onCreate(savedInstanceState);
    }

    /**
     * Copied from SaleTimerManager.isSaleTime when the activity is created; after that only
     * onTimerFinish changes it.
     */
    protected boolean isSaleTime = SaleTimerManager.isSaleTime;

    @Override
    protected void onStart() {
        super.onStart();
        String brand_id = getIntent().getStringExtra("brandId");

        // The property JSON is built by string concatenation; brandId "12" and mGid "34" give
        // {"pt_brand_id":"12","goods_id":"34"}, and a null brandId becomes the text null inside
        // the quotes.
        CpPage page = new CpPage(Cp.page.COMMODITY_DETAIL_PAGE);
        CpPage.property(page, "{\"pt_brand_id\":\"" + brand_id + "\",\"goods_id\":\"" + mGid + "\"}");
        CpPage.enter(page);
    }

    @Override
    protected void initFragment() {
        // Supplies this screen's own detail fragment in place of the base one, together with a
        // plain web fragment.
        mProductDetailsFragment = new HXProductDetailsFragment();
        mWebViewFragment = new WebViewFragment();
    }

    @Override
    protected void onRequestProductDetailsSuccess(Object data) {
        // Title comes from the controller's stored info, not from data, and is set in both
        // branches when that info has goods.
        ProductDetailsInfo titleInfo = ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo();
        if (titleInfo != null && titleInfo.goods != null) {
            mSDKTitleBar.setTitle(titleInfo.goods.name);
        }
        // In sale time the base class handles the whole result; otherwise the steps below set up
        // the data, the favourite button state and the data view, then the fragments.
        if (isSaleTime) {
            super.onRequestProductDetailsSuccess(data);
        } else {
            initProductData((ProductDetailsInfo) data);
            initButtonState((ProductDetailsInfo) data);
            showDataView();
            // State 3 marks a page built outside sale time; onTimerFinish checks it to switch the
            // page to sale mode.
            mProductState = 3;
            super.createFragment();
        }
    }

    @Override
    protected void onRequestProductDetailsFailed(VipAPIStatus exception) {
        super.onRequestProductDetailsFailed(exception);
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
    }

    @Override
    protected void initSDKTitleBar() {
        super.initSDKTitleBar();
        if (hasSDKTitleBar()) {
            // Adds the share icon as the right-hand button; its clicks arrive in onRightClicked.
            getSDKTitleBar().setRight(0, R.drawable.sl_btn_share, 5);
        }
    }

    @Override
    public void onRightClicked() {
        // A click within 3000 ms of the last accepted one is ignored: with a click accepted at
        // time T, one at T+2500 is dropped and one at T+3100 goes through.
        if (System.currentTimeMillis() - mClickExitTime > 3000) {
            mClickExitTime = System.currentTimeMillis();
            ProductDetailsInfo info = ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo();
            // The timestamp is already updated at this point, so a click on goods with no large
            // image still starts the 3-second wait while sharing nothing.
            if (info != null && info.goods != null && info.goods.largeImage != null && info.goods.largeImage.size() > 0) {
                String imgUrl = info.goods.largeImage.get(0);
                String localImagePahth = getShareImg(this, imgUrl);
                ShareAgentCreator.getShareController().startShare(getApplicationContext(), "YOUR_SHARE_APP_KEY", 3, "a=" + info.goods.name, localImagePahth,
                        "http://shop.example/#good?gid=" + info.goods.gid, null);
            }
        }
    }

    private String getShareImg(Context context, String url) {
        // 调用的时候也是会走缓存的
        if (!TextUtils.isEmpty(url)) {
            int dot_index = url.lastIndexOf(".");
            if (dot_index > 0) {
                String type_name = url.substring(dot_index);
                AQuery aq = new AQuery(context);

                // 获取本地缓存图片
                File f = aq.makeSharedFile(url, SHARE_TEMP + type_name);
                if (f != null && f.exists()) {
                    // 有缓存
                    return f.getPath();
                }
            }
        }
        // 没有缓存
        return UtilTool.getDefaultImgPath(context);
    }

    @Override
    public void initBottomView() {
        // Sale mode keeps the base footer and uses the ball image for the flying view; otherwise
        // the favourite bar is built and added to the footer layout.
        if (isSaleTime) {
            super.initBottomView();
            mAddCartAnimationView.setImageResource(R.drawable.ic_cart_anim_ball);
        } else {
            mBottomView = new ProductDetailsAddFavView(mContext);
            mBottomView.setProductDtailsBottomListener(new IProductDtailsBottomListener() {
                @Override
                public void onButtonClicked() {
                    // Clicks are ignored until a size has been selected.
                    if (hasSelectedSize()) {
                        ProductDetailsInfo detailsInfo = ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo();
                        // Acts as a toggle. Collected goods are deleted and the button goes back
                        // to state 0. Other goods are stored with the current mSizeId, the flight
                        // animation plays, and the button goes to state 3 with the remove text.
                        if (CollectionsHelper.instance().isCollected(detailsInfo)) {
                            CollectionsHelper.instance().deleteCollectedGoods(String.valueOf(detailsInfo.goods.gid));
                            mBottomView.setButtonStatus(0,
                                    getString(R.string.product_details_add_favorite));
                            // 取消收藏事件
                            CpEvent.trig(Cp.event.CANCEL_PRODUCT_WISH_EVENT, "{\"goods_id\":\"" + detailsInfo.goods.gid + "\"}");
                        } else {
                            CollectionsHelper.instance().addCollection(detailsInfo, mSizeId);
                            startAnimation();
                            mBottomView.setButtonStatus(3,
                                    getString(R.string.product_details_del_favorite));
                            // 收藏事件
                            CpEvent.trig(Cp.event.PRODUCT_WISH_EVENT, "{\"goods_wish_id\":\"" + detailsInfo.goods.gid + "\"}");
                        }
                    }
                }

                @Override
                public void omIconClicked() {
                    CollectionsActivity.startMe(mContext, CollectionsActivity.ITEM_COLLECTED_GOODS);
                }

                @Override
                public void onTimeFinish() {
                }
            });
            productFootLayout.addView(mBottomView);
            // The flight in startAnimation ends at this view of the favourite bar.
            mAnimationEndView = mBottomView.getAnimationEndView();
            mBottomView.setButtonStatus(0, getString(R.string.product_details_add_favorite));
            // In favourite mode the flying view shows a heart.
            mAddCartAnimationView.setImageResource(R.drawable.ic_favorite_hart);
        }
    }

    @Override
    public void startAnimation() {
        // 这里后续不能疯狂点击，否则会有bug,因为上一次甩出去的球没有销毁又开始新的曲线，抛物线的数 据沿着上次甩的轨迹走的，后续在优化购物车甩的轨迹
        AnimatorPath path = new AnimatorPath();
        // 设置贝塞尔曲线
        int[] endPoint = new int[2];
        // Both points are screen coordinates, and each is shifted up by the status bar height plus
        // a 70 px gap.
        int[] stratPoint = new int[2];
        mAnimationEndView.getLocationOnScreen(endPoint);
        mAddCartAnimationView.getLocationOnScreen(stratPoint);
        // 需要减去状态栏的高度，不然贝塞尔曲线会有较大的偏移
        int gap = 70;
        endPoint[1] = endPoint[1] - GlobalVar.statusBarHeight - gap;
        stratPoint[1] = stratPoint[1] - GlobalVar.statusBarHeight - gap;
        path.moveTo(stratPoint[0], stratPoint[1]);
        // The first control point is the start itself; the second has x equal to half of start x
        // minus end x and sits 300 px above the start. Start (600,1500) and end (100,1700) give a
        // second control point of (250,1200).
        path.curveTo(stratPoint[0], stratPoint[1], (stratPoint[0] - endPoint[0]) / 2, stratPoint[1] - 300, endPoint[0], endPoint[1]);
        final AnimatorSet set = new AnimatorSet();
        PathEvaluator evaluator = new PathEvaluator();
        // The animator calls setPopLocation on this activity, looking it up by the name
        // "popLocation", for each PathPoint the evaluator produces, so renaming that setter stops
        // the flight.
        ObjectAnimator anim = ObjectAnimator.ofObject(this, "popLocation", evaluator, path.getPoints().toArray());
        cartPopAnimation = anim;
        // The flying view fades in from 0 to full opacity over the same second as the path.
        set.playTogether(anim, ObjectAnimator.ofFloat(mAddCartAnimationView, "alpha", 0.0f, 0.7f, 1.0f));
        set.setDuration(1000);

        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mAddCartAnimationView.setVisibility(View.VISIBLE);
                mBottomView.doStartAnimation();
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                // The cleanup is posted through the handler. It hides the view, resets its
                // translation and clears cartPopAnimation, while doEndAnimation runs straight
                // away.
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

        // The start is posted to the view's queue, so it runs after work already queued there;
        // once it runs, cartPopAnimation refers to the whole set.
        mAddCartAnimationView.post(new Runnable() {

            @Override
            public void run() {
                set.start();
                cartPopAnimation = set;
            }
        });

    }

    /**
     * Sets the flying view's absolute x and y to each point the animator produces.
     */
    public void setPopLocation(PathPoint newLoc) {
        mAddCartAnimationView.setX(newLoc.mX);
        mAddCartAnimationView.setY(newLoc.mY);
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Broadcast actions this screen listens for; onReceiveBroadcast passes each one to the
        // base class.
        return new String[] { CartActionConstants.CART_REFRESH, CartActionConstants.CART_TIMER_REFRESH, "action_show_begin_sale_dialog",
                "action_show_10minutes_end_sale_dialog","action_day_sale_end", "action_night_sale_end" };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
    }

    /**
     * Reads the favourite state from the local collection store by gid. A stored record restores
     * its size id, selects that size in the fragment and sets state 3 with the remove text; no
     * record gives state 0. Null info or goods gives the sold-out state 4.
     */
    protected void initButtonState(ProductDetailsInfo info) {
        if ((info != null) && (info.goods != null)) {
            List<GoodsTable> records = CollectionsHelper.instance().queryCollectedGoodsSku(String.valueOf(info.goods.gid));
            if (records.size() > 0) {
                mSizeId = NumberUtils.getInt(records.get(0).getSizeId());
                mProductDetailsFragment.selectedSize(mSizeId);
                mBottomView.setButtonStatus(3, getString(R.string.product_details_del_favorite));
            } else {
                mBottomView.setButtonStatus(0, getString(R.string.product_details_add_favorite));
            }
        } else {
            mBottomView.setButtonStatus(4, getString(R.string.product_details_sell_out));
        }
    }

    @Override
    public void onTimerFinish() {
        // The footer is cleared before rebuilding; a page built outside sale time, or of goods whose
        // sale was still to come, switches to sale mode, any other page to the favourite bar.
        productFootLayout.removeAllViews();
        if (mProductState == 3 || mProductState == PRODUCT_STATE_PRESALE) {
            isSaleTime = true;
            // Product data is applied first. initBottomView then builds the sale footer because
            // isSaleTime is already true, and updateAddCartBut refreshes its button.
            initProductData(mProductDetailsInfo);
            initBottomView();
            updateAddCartBut();
        } else {
            isSaleTime = false;
            initBottomView();
            // The favourite bar is built first, because initButtonState writes into mBottomView.
            initButtonState(mProductDetailsInfo);
        }
    }

}
