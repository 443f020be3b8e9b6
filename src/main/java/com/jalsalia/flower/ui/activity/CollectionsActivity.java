/*
 * Shows the user's collections under two title tabs, collected brands and collected goods, each a
 * lazily created fragment kept in a two-slot array indexed by the ITEM_ constants. The tab to open
 * first arrives as an int extra, and tapping a tab swaps the fragment and restyles both tabs.
 * Fragments call add2CartBtnClicked to play a two-stage animation on a transparent overlay over
 * the window: an icon flies from the tapped view to the cart button, then a "+1" rises above the
 * cart. A cart countdown is refreshed at start and whenever a cart broadcast arrives.
 */
package com.jalsalia.flower.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.flower.product.ui.widget.ExtTimeTickerView;
import com.jalsalia.flower.R;
import com.jalsalia.flower.ui.fragment.CollectedBrandFragment;
import com.jalsalia.flower.ui.fragment.CollectedGoodsFragment;
import com.jalsalia.flower.utils.UtilTool;

public class CollectionsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCollectedBrand;
    private TextView tvCollectedGoods;
    private ImageView ivCart;
    private ImageView ivBack;
    private ImageView ivCollectAnimation;
    private TextView tvPlusOne;
    /**
     * Slot 0 holds the brand list and slot 1 the goods list; each is created on first use and
     * reused afterwards.
     */
    private Fragment[] fragments = new Fragment[2];
    public static int ITEM_COLLECTED_BRAND = 0;
    public static int ITEM_COLLECTED_GOODS = 1;
    /**
     * Overlay attached to the window's decor view while an animation stage runs; null when none is
     * attached, and reset to null when each stage ends.
     */
    private ViewGroup anim_mask_layout;

    /**
     * item should be 0 or 1, since it indexes the two-slot fragment array.
     */
    public static void startMe(Context context, int item) {
        Intent intent = new Intent(context, CollectionsActivity.class);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_collections;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvCollectedBrand = (TextView) findViewById(R.id.tvCollectedBrand);
        tvCollectedGoods = (TextView) findViewById(R.id.tvCollectedGoods);
        ivCart = (ImageView) findViewById(R.id.ivCart);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        // The back icon is scaled to the subtitle icon size in both width and height before it is
        // shown.
        Drawable icBack = UtilTool.resizeDrawable(getResources().getDrawable(R.drawable.ic_back), getResources().getDimensionPixelSize(R.dimen.titlebar_subtitle_icon_size), getResources().getDimensionPixelSize(R.dimen.titlebar_subtitle_icon_size));
        ivBack.setImageDrawable(icBack);
    }

    @Override
    protected void initListener() {
        tvCollectedBrand.setOnClickListener(this);
        tvCollectedGoods.setOnClickListener(this);
        ivCart.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without the extra, the brand tab (0) opens.
        int item = getIntent().getIntExtra("item", 0);
        showFragment(item);
        setTitleTabStatus(item);
        updateCartBtnState();
    }

    /**
     * Replacing the container removes whichever tab fragment was there, so the show branch runs
     * only when the requested tab is already the one on screen. For example, opening goods, then
     * brand, then goods again replaces each time but reuses the same cached goods instance.
     */
    private void showFragment(int item) {
        if (fragments[item] == null) {
            if (item == 0) {
                fragments[item] = new CollectedBrandFragment();
            } else if (item == 1) {
                fragments[item] = new CollectedGoodsFragment();
            }
        }
        if (fragments[item].isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragments[item]).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.sdk_activity_fragment_container, fragments[item], "content").commit();
        }
    }

    /**
     * Any index other than ITEM_COLLECTED_BRAND styles the goods tab as selected; the two tabs
     * swap background and text colours.
     */
    private void setTitleTabStatus(int selectIndex) {
        if (selectIndex == ITEM_COLLECTED_BRAND) {
            tvCollectedBrand.setBackgroundResource(R.drawable.sa_rcl2c1);
            tvCollectedBrand.setTextColor(getResources().getColor(R.color.HX_C7));
            tvCollectedGoods.setBackgroundResource(R.drawable.sa_rcr2c7_s1c1);
            tvCollectedGoods.setTextColor(getResources().getColor(R.color.HX_C1));
        } else {
            tvCollectedBrand.setBackgroundResource(R.drawable.sa_rcl2c7_s1c1);
            tvCollectedBrand.setTextColor(getResources().getColor(R.color.HX_C1));
            tvCollectedGoods.setBackgroundResource(R.drawable.sa_rcr2c1);
            tvCollectedGoods.setTextColor(getResources().getColor(R.color.HX_C7));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvCollectedBrand:
                showFragment(0);
                setTitleTabStatus(ITEM_COLLECTED_BRAND);
                break;
            case R.id.tvCollectedGoods:
                showFragment(1);
                setTitleTabStatus(ITEM_COLLECTED_GOODS);
                break;
            case R.id.ivCart:
                CartCreator.getCartFlow().enterCart(this);
                break;
        }
    }


    /**
     * Both positions are read in window coordinates, which match the overlay's margins because the
     * overlay fills the decor view.
     */
    public void add2CartBtnClicked(View ivAdd2Cart) {
        int[] start_location = new int[2];
        ivAdd2Cart.getLocationInWindow(start_location);
        int[] end_location = new int[2];
        ivCart.getLocationInWindow(end_location);
        // A new icon view is made on each call and stored in ivCollectAnimation, which setAnim's
        // animators target.
        ivCollectAnimation = new ImageView(this);
        ivCollectAnimation.setImageResource(R.drawable.ic_collected);
        setAnim(ivCollectAnimation, start_location, end_location);
    }

    private ViewGroup createAnimLayout() {
        // The overlay fills the whole decor view with a transparent background, so it draws above
        // the content without hiding it.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Places view at location by using the point as its left and top margins within the overlay.
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    // Flies the icon towards the cart, then shows a "+1" above the cart icon.
    public void setAnim(final View v, int[] start_location, int[] end_location) {
        // An overlay still attached from an earlier call is cleared and reused, so repeated calls
        // do not stack new overlays.
        if (anim_mask_layout != null) {
            anim_mask_layout.removeAllViews();
        } else {
            anim_mask_layout = createAnimLayout();
        }
        anim_mask_layout.addView(v);
        addViewToAnimLayout(anim_mask_layout, v, start_location);
        final int DURATION = 1000;

        AnimatorSet set = new AnimatorSet();
        set.setDuration(DURATION);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        // Over 1000 ms the icon moves from start to end, shrinks to half size and fades from half
        // to full opacity; the animators target ivCollectAnimation, which add2CartBtnClicked sets
        // to the same view passed in as v.
        set.playTogether(
                ObjectAnimator.ofFloat(ivCollectAnimation, View.X, start_location[0], end_location[0]),
                ObjectAnimator.ofFloat(ivCollectAnimation, View.Y, start_location[1], end_location[1]),
                ObjectAnimator.ofFloat(ivCollectAnimation, View.SCALE_X, 1.0f, 0.5f),
                ObjectAnimator.ofFloat(ivCollectAnimation, View.SCALE_Y, 1.0f, 0.5f),
                ObjectAnimator.ofFloat(ivCollectAnimation, View.ALPHA, 0.5f, 1.0f)
        );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is removed and the field cleared before the second stage, so
                // setAnim2 attaches a fresh overlay.
                v.setVisibility(View.GONE);
                if (anim_mask_layout != null) {
                    ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                    rootView.removeView(anim_mask_layout);
                    anim_mask_layout = null;
                }
                int[] start_location = new int[2];
                ivCart.getLocationInWindow(start_location);
                // The "+1" starts at the cart button's window position and ends 50 pixels higher;
                // a cart at (900, 80) gives a rise to (900, 30).
                int[] end_location = new int[]{start_location[0], start_location[1] - 50};
                tvPlusOne = new TextView(CollectionsActivity.this);
                tvPlusOne.setText(R.string.plus_one);
                tvPlusOne.setTextSize(20);
                tvPlusOne.setTextColor(getResources().getColor(R.color.HX_C1));
                setAnim2(tvPlusOne, start_location, end_location);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Second stage with the same overlay handling as setAnim, but over 200 ms and without scaling;
     * the animators target tvPlusOne, which the caller sets to the view passed as v.
     */
    private void setAnim2(final View v, int[] start_location, int[] end_location) {
        if (anim_mask_layout != null) {
            anim_mask_layout.removeAllViews();
        } else {
            anim_mask_layout = createAnimLayout();
        }
        anim_mask_layout.addView(v);
        addViewToAnimLayout(anim_mask_layout, v, start_location);
        final int DURATION = 200;

        AnimatorSet set = new AnimatorSet();
        set.setDuration(DURATION);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(
                ObjectAnimator.ofFloat(tvPlusOne, View.X, start_location[0], end_location[0]),
                ObjectAnimator.ofFloat(tvPlusOne, View.Y, start_location[1], end_location[1]),
                ObjectAnimator.ofFloat(tvPlusOne, View.ALPHA, 0.5f, 1.0f)
        );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
                if (anim_mask_layout != null) {
                    ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
                    rootView.removeView(anim_mask_layout);
                    anim_mask_layout = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        set.start();
    }

    @Override
    protected String[] provideBroadcastActions() {
        // These two cart actions are the ones onReceiveBroadcast reacts to.
        return new String[]{CartActionConstants.CART_REFRESH, CartActionConstants.CART_TIMER_REFRESH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        if (CartActionConstants.CART_REFRESH.equals(action) || CartActionConstants.CART_TIMER_REFRESH.equals(action)) {
            Log.e("CollectionsActivity", "购物车刷新 和 倒计时完成都刷新");
            // Both actions lead to the same refresh of the countdown.
            updateCartBtnState();
        }
    }

    /**
     * The countdown is visible and running only when a cart detail exists and more than 0 ms
     * remain; with no cart or no time left it is hidden and stopped. The layout must contain
     * cart_ticker_tv, as the view is used without a null check.
     */
    private void updateCartBtnState() {
        ExtTimeTickerView timeTickerTv = (ExtTimeTickerView) findViewById(R.id.cart_ticker_tv);
        CartDetail cartDetail = Cart.getCartDetail();
        if (cartDetail != null) {
            long remainingTime = Cart.getRemainingTime();
            if (remainingTime > 0) {
                timeTickerTv.setVisibility(View.VISIBLE);
                timeTickerTv.startInTimeMillis(remainingTime);
            } else {
                timeTickerTv.setVisibility(View.GONE);
                timeTickerTv.stop();
            }
        } else {
            timeTickerTv.setVisibility(View.GONE);
            timeTickerTv.stop();
        }
    }
}
