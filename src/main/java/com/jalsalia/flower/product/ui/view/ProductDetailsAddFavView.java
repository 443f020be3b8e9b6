/*
 * Favorite variant of the bottom bar. It has a go-to-favorites button, an add-favorite button and
 * a heart view that serves as the animation end point. Clicks go to the inherited listener like
 * the cart view's. Status only switches the selected look, and updateViewData does nothing. The
 * start animation flips and selects the button, and the end animation reveals the heart and pulses
 * it.
 */
package com.jalsalia.flower.product.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jalsalia.flower.R;
import com.jalsalia.flower.utils.TypefaceHelper.TypefaceHelper;

public class ProductDetailsAddFavView extends BaseProductDetailsButtomView implements
		android.view.View.OnClickListener {

	private Context mContext;
	private Button mGotoFav;
	private Button mAddFav;
	private View mEndView;

	public ProductDetailsAddFavView(Context context) {
		super(context);
		initView(context);
	}

	public ProductDetailsAddFavView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProductDetailsAddFavView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	public View getAnimationEndView() {
		return mEndView;
	}

	@Override
	public void setButtonStatus(int status, String msg) {
		mAddFav.setText(msg);
		// Only STATUS_SELECTED marks the button selected and shows the heart; any other status
		// clears both, with INVISIBLE keeping the heart's space.
		switch (status) {
		case STATUS_SELECTED:
			mAddFav.setSelected(true);
			mEndView.setVisibility(View.VISIBLE);
			break;
		default:
			mAddFav.setSelected(false);
			mEndView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	public void updateViewData() {
	}

	public void initView(Context context) {
		mContext = context;
		inflate(mContext, R.layout.product_details_favorite_view, this);
		mGotoFav = (Button) findViewById(R.id.favorite_btn);
		mGotoFav.setOnClickListener(this);
		// The add-favorite button uses the btn_add_cart id, which is why onClick's btn_add_cart
		// branch reaches it.
		mAddFav = (Button) findViewById(R.id.btn_add_cart);
		TypefaceHelper.getInstance().setTypeface(mAddFav, "fonts/MFDianHei-ExLight.ttf");
		mAddFav.setIncludeFontPadding(false);
		mAddFav.setOnClickListener(this);
		mEndView = findViewById(R.id.fav_goto_hart);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.favorite_btn) {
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
	public void doStartAnimation() {
		// The 700 ms flip starts and the selected state is set at once, without waiting for the
		// flip to finish.
		YoYo.with(Techniques.FlipInX).duration(700).playOn(mAddFav);
		mAddFav.setSelected(true);
	}

	@Override
	public void doEndAnimation() {
		mEndView.setVisibility(View.VISIBLE);
		// This lookup returns the same heart view held in mEndView, shown first so the 300 ms
		// pulse is visible.
		YoYo.with(Techniques.Pulse).duration(300).playOn(findViewById(R.id.fav_goto_hart));
	}
}
