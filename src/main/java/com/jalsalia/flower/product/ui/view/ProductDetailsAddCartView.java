/*
 * Bottom bar with a cart icon area, a cart countdown ticker and an add-to-cart button. The layout
 * is inflated and wired in initView. Icon clicks, button clicks and the ticker finishing are
 * forwarded to the inherited listener. updateViewData reads the cart's SKU count and remaining
 * time from the Cart SDK. It shows the count and starts the countdown only when both are positive,
 * and otherwise hides the info and stops the ticker. doEndAnimation reruns that refresh, so the
 * count reflects the cart after an add animation.
 */
package com.jalsalia.flower.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.jalsalia.flower.R;
import com.jalsalia.flower.product.ui.widget.ExtTimeTickerView;
import com.jalsalia.flower.utils.TypefaceHelper.TypefaceHelper;

public class ProductDetailsAddCartView extends BaseProductDetailsButtomView implements
		android.view.View.OnClickListener {

	private Context mContext;
	private ImageView mTimeTickerImageTip;
	private ExtTimeTickerView mTimeTickerView;
	private Button mBtnAddCart;
	private ImageView mCartImage;
	private RelativeLayout mCartInfoLayout;
	private TextView mCartCount;
	private View mCartAllLayout;

	public ProductDetailsAddCartView(Context context) {
		super(context);
		initView(context);
	}

	public ProductDetailsAddCartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProductDetailsAddCartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void initView(Context context) {
		mContext = context;
		// The layout must be attached to this view first, because every findViewById below
		// searches this view's children.
		inflate(mContext, R.layout.product_details_cart_view, this);

		mCartAllLayout = findViewById(R.id.cart_all_layout);
		mCartAllLayout.setOnClickListener(this);

		mCartInfoLayout = (RelativeLayout) findViewById(R.id.cart_info_layout);
		mCartCount = (TextView) findViewById(R.id.cart_count);
		mTimeTickerImageTip = (ImageView) findViewById(R.id.time_icon);
		mTimeTickerView = (ExtTimeTickerView) findViewById(R.id.cart_ticker_tv);
		mBtnAddCart = (Button) findViewById(R.id.btn_add_cart);
		TypefaceHelper.getInstance().setTypeface(mBtnAddCart, "fonts/MFDianHei-ExLight.ttf");
		mBtnAddCart.setIncludeFontPadding(false);
		mCartImage = (ImageView) findViewById(R.id.cart_image);
		mBtnAddCart.setOnClickListener(this);

		// Only completion matters here: per-tick updates are ignored, and onFinish tells the
		// listener the cart time has run out.
		mTimeTickerView.setTimerListener(new ExtTimeTickerView.TimerListener() {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				if (mViewListener != null) {
					mViewListener.onTimeFinish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Both the whole cart area and the button route here and are told apart by id. Nothing
		// happens when no listener is set.
		if (v.getId() == R.id.cart_all_layout) {
			if (mViewListener != null) {
				mViewListener.omIconClicked();
			}
		} else if (v.getId() == R.id.btn_add_cart) {
			if (mViewListener != null) {
				mViewListener.onButtonClicked();
			}
		}
	}

	@Override
	public View getAnimationEndView() {
		// The ticker is the target other code can use as the end point of the add-to-cart
		// animation.
		return mTimeTickerView;
	}

	@Override
	public void setButtonStatus(int status, String msg) {
		mBtnAddCart.setText(msg);
		// The text is always applied. Only STATUS_ENABLED enables the button with white text, and
		// every other status (NORMAL, PRESSED, SELECTED, DISABLE) disables it with the greyed
		// colour.
		if (status == STATUS_ENABLED) {
			mBtnAddCart.setEnabled(true);
			mBtnAddCart.setTextColor(getResources().getColor(R.color.white));
		} else {
			mBtnAddCart.setEnabled(false);
			mBtnAddCart.setTextColor(getResources().getColor(R.color.btn_add_cart_unenabled_text));
		}
	}

	@Override
	public void updateViewData() {
		CartDetail cartDetail = Cart.getCartDetail();
		if (cartDetail != null) {
			// The SKU count is read from the cart detail with 0 as the fallback. Example: a count
			// of 3 and 60000 ms remaining shows "3" and starts the ticker at 60000 ms. A count of
			// 0 or a remaining time of 0 falls through to the hidden state below.
			int skuCount = NumberUtils.getInt(cartDetail.skuCount, 0);
			long remainingTime = Cart.getRemainingTime();
			if (skuCount > 0 && remainingTime > 0) {
				setCartTimeTicker(true, skuCount, remainingTime);
				return;
			}
		}
		setCartTimeTicker(false, 0, 0);
	}

	@Override
	public void doStartAnimation() {
	}

	@Override
	public void doEndAnimation() {
		updateViewData();
	}

	/**
	 * When isShow is false the counts are ignored, and INVISIBLE rather than GONE keeps the info
	 * area's space in the layout.
	 */
	public void setCartTimeTicker(boolean isShow, int skuCount, long remainingTime) {
		if (isShow) {
			mCartInfoLayout.setVisibility(View.VISIBLE);
			mCartCount.setText(String.valueOf(skuCount));
			mTimeTickerView.startInTimeMillis(remainingTime);
		} else {
			mCartInfoLayout.setVisibility(View.INVISIBLE);
			mTimeTickerView.stop();
		}
	}

}
