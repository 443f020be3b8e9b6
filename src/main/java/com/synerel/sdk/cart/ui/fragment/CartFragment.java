/*
 * Shows the cart held by Cart. initData draws the cached CartDetail at once, then requests the
 * cart from the server with a progress indicator. Server answers, the refresh and timer-finish
 * broadcasts, the ticker's own finish and deletes all redraw through updateCartView.
 * updateCartView rebuilds the item rows from scratch and treats a cart with zero or less remaining
 * hold time as empty, so an expired hold shows the empty layout. Checkout checks the remaining
 * time again before entering the cart flow, and the ticker is stopped when the fragment is
 * destroyed.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.jalsalia.flower.product.ui.widget.ExtTimeTickerView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 购物车Fragment: the goods held for the user (picture, name, size, price, count), the time the
 * hold has left, the count and the total; an item can be deleted, and the checkout opened while
 * the hold lasts. An empty cart says so and leads back to shopping.
 */
public class CartFragment extends BaseFragment {

    protected View mContent_Layout;
    protected View mEmpty_Layout;
    protected ViewGroup mCartList_Layout;
    protected ExtTimeTickerView mTimeTicker_TV;
    protected TextView mCount_TV;
    protected TextView mTotal_TV;
    protected TextView mSaving_TV;
    protected View mCheckout_BT;
    protected View mGoShopping_BT;

    /**
     * The detail last passed to updateCartView. It is stored even when there is no view to draw it
     * in.
     */
    protected CartDetail mCartDetail;
    protected AQuery mAQuery;
    protected LayoutInflater mLayoutInflater;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_cart_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mContent_Layout = rootView.findViewById(R.id.cart_content_layout);
        mEmpty_Layout = rootView.findViewById(R.id.cart_empty_layout);
        mCartList_Layout = (ViewGroup) rootView.findViewById(R.id.cart_list_layout);
        mTimeTicker_TV = (ExtTimeTickerView) rootView.findViewById(R.id.cart_ticker_tv);
        mCount_TV = (TextView) rootView.findViewById(R.id.cart_count_tv);
        mTotal_TV = (TextView) rootView.findViewById(R.id.cart_total_tv);
        mSaving_TV = (TextView) rootView.findViewById(R.id.cart_saving_tv);
        mCheckout_BT = rootView.findViewById(R.id.cart_checkout_btn);
        mGoShopping_BT = rootView.findViewById(R.id.cart_go_shopping_btn);
        // One AQuery over the root view loads every row's picture.
        mAQuery = new AQuery(rootView);
        mLayoutInflater = LayoutInflater.from(rootView.getContext());
    }

    @Override
    protected void initListener() {
        mCheckout_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckoutClicked();
            }
        });
        mGoShopping_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartSupport.goResetCity(getActivity());
            }
        });
        // When the countdown ends, the view is redrawn from Cart's cached detail, which counts as
        // empty once the remaining time is zero or less.
        mTimeTicker_TV.setTimerListener(new ExtTimeTickerView.SimpleTimerListener() {
            @Override
            public void onFinish() {
                updateCartView(Cart.getCartDetail());
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Drawn from the cache first so the screen is not blank while the request below runs.
        updateCartView(Cart.getCartDetail());
        requestCart(true);
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{CartActionConstants.CART_REFRESH, CartActionConstants.CART_TIMER_FINISH};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // A timer-finish broadcast also shows the expired tip; both actions then redraw from the
        // cache.
        if (CartActionConstants.CART_TIMER_FINISH.equals(action)) {
            CartSupport.showTip(getActivity(), getString(R.string.cart_timer_finish_tip));
        }
        updateCartView(Cart.getCartDetail());
    }

    /** Asks the server for the cart. */
    protected void requestCart(final boolean showProgress) {
        final Context context = getActivity();
        // The callback captures the flag, so it hides the progress only when progress was shown.
        if (showProgress) {
            CartSupport.showProgress(context);
        }
        Cart.requestCartProducts(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                updateCartView((CartDetail) data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                // On failure the cached detail is still drawn, so the screen reflects whatever
                // Cart holds.
                CartSupport.showError(context, status.getMessage());
                updateCartView(Cart.getCartDetail());
            }
        });
    }

    /** Shows the cart: its items, count, total and the hold's countdown; or that it is empty. */
    protected void updateCartView(CartDetail detail) {
        mCartDetail = detail;
        // The detail is stored first, so a call without a root view still records it but draws
        // nothing.
        if (mRootView == null) {
            return;
        }
        long remaining = Cart.getRemainingTime();
        // For example, a cart with two items but 0 ms left is shown as empty, and its ticker is
        // stopped.
        boolean empty = detail == null || detail.cartList == null || detail.cartList.isEmpty() || remaining <= 0;
        // Rows are removed before either path, so an empty cart leaves no old rows and a redraw
        // never adds rows twice.
        mCartList_Layout.removeAllViews();
        if (empty) {
            mContent_Layout.setVisibility(View.GONE);
            mEmpty_Layout.setVisibility(View.VISIBLE);
            mTimeTicker_TV.stop();
            return;
        }
        mContent_Layout.setVisibility(View.VISIBLE);
        mEmpty_Layout.setVisibility(View.GONE);
        for (CartDetail.CartItem item : detail.cartList) {
            mCartList_Layout.addView(createItemView(item));
        }
        // A count that does not parse as an int shows 0.
        mCount_TV.setText(getString(R.string.cart_count, NumberUtils.getInt(detail.count, 0)));
        mTotal_TV.setText(getString(R.string.cart_money, detail.goodsTotal));
        // The saving line appears only when the parsed amount is above zero.
        if (NumberUtils.getDouble(detail.savingTotal) > 0) {
            mSaving_TV.setVisibility(View.VISIBLE);
            mSaving_TV.setText(getString(R.string.cart_saving, detail.savingTotal));
        } else {
            mSaving_TV.setVisibility(View.GONE);
        }
        // Each redraw restarts the ticker from Cart's remaining time.
        mTimeTicker_TV.startInTimeMillis(remaining);
    }

    /** A row of the cart: picture, name, size, price, count and the delete button. */
    protected View createItemView(final CartDetail.CartItem item) {
        // Inflated with the list as parent but not attached, so the row gets the list's layout
        // params and addView in updateCartView attaches it.
        View row = mLayoutInflater.inflate(R.layout.sdk_cart_item, mCartList_Layout, false);
        // Both boolean flags turn on AQuery's memory and file caches for this picture.
        mAQuery.id((ImageView) row.findViewById(R.id.cart_item_iv)).image(item.image, true, true);
        ((TextView) row.findViewById(R.id.cart_item_name_tv)).setText(item.productName);
        ((TextView) row.findViewById(R.id.cart_item_size_tv)).setText(getString(R.string.order_product_size, item.sizeName));
        ((TextView) row.findViewById(R.id.cart_item_price_tv)).setText(getString(R.string.cart_money, item.price));
        ((TextView) row.findViewById(R.id.cart_item_num_tv)).setText("x" + item.num);
        row.findViewById(R.id.cart_item_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delete goes through the confirmation dialog first.
                onDeleteClicked(item);
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere else on the row opens the product's detail by its product id.
                CartSupport.showProductDetail(getActivity(), item.productId);
            }
        });
        return row;
    }

    /** Asks before taking the item out of the cart. */
    protected void onDeleteClicked(final CartDetail.CartItem item) {
        new CustomDialogBuilder(getActivity())
                .text(getString(R.string.cart_delete_confirm, item.productName))
                .leftBtn(getString(R.string.cart_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the left button deletes; the right button is given no listener.
                        deleteItem(item);
                    }
                })
                .rightBtn(getString(R.string.cart_cancel), null)
                .build()
                .show();
    }

    protected void deleteItem(CartDetail.CartItem item) {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        // Deletes by size id and draws the server's answer directly as the new cart. A failure
        // leaves the current rows as they were.
        Cart.deleteCartItem(context, item.sizeId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                updateCartView((CartDetail) data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                CartSupport.showError(context, status.getMessage());
            }
        });
    }

    /** To the checkout, while the hold lasts. */
    protected void onCheckoutClicked() {
        // The hold is checked again here because it can run out while the screen is open. An
        // expired hold shows the tip and redraws the cart as empty instead of opening checkout.
        if (Cart.getRemainingTime() <= 0) {
            CartSupport.showTip(getActivity(), getString(R.string.cart_timer_finish_tip));
            updateCartView(Cart.getCartDetail());
            return;
        }
        CartCreator.getCartFlow().enterCheckout(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records a page view under the prefixed cart page name each time the fragment starts.
        CpPage.enter(new CpPage(CpConfig.page_prefix + "cart"));
    }

    @Override
    public void onDestroy() {
        // The ticker may still be counting, so it is stopped here. The field is null if initView
        // never ran.
        if (mTimeTicker_TV != null) {
            mTimeTicker_TV.stop();
        }
        super.onDestroy();
    }
}
