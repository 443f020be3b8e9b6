/*
 * A dialog built on the dialog_default layout. Callers append views to its content area, may show
 * a title, and set up to three buttons through chained setters that each return the dialog. Each
 * positive or negative setter makes its button visible and sets its listener, while
 * setMiddleButton hides those two and shows the middle one, so the order of calls decides which
 * buttons appear. setCancelable always passes false, so the dialog is never cancelable.
 */
package com.jalsalia.flower.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.flower.R;

public class VSDialog extends Dialog {

	private LinearLayout mContentLayout;

	private Button mPositiveButton;

	private Button mNegativeButton;

	private Button mMiddleButton;

	public VSDialog(Context context) {
		super(context, R.style.myDialogTheme);
		// Window features must be requested before setContentView; otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_default);
		mContentLayout = (LinearLayout) findViewById(R.id.dialog_content_main);
		mPositiveButton = (Button) findViewById(R.id.dialog_positive_button);
		mNegativeButton = (Button) findViewById(R.id.dialog_negative_button);
		mMiddleButton = (Button) findViewById(R.id.dialog_middle_button);
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(false);
	}

	public void addView(View view) {
		mContentLayout.addView(view);
	}

	/**
	 * Like addView, this appends, so a second call stacks a second view instead of replacing the
	 * first.
	 */
	public void setView(View view) {
		mContentLayout.addView(view);
	}

	@Override
	public void setTitle(CharSequence title) {
		// A null or empty title leaves the title row as it was; this does not hide a title that
		// was shown earlier.
		if (title != null && !"".equals(title)) {
			LinearLayout dialogTitleLayout = (LinearLayout) findViewById(R.id.dialog_title_layout);
			TextView titleView = (TextView) findViewById(R.id.dialog_title);
			titleView.setText(title);
			dialogTitleLayout.setVisibility(View.VISIBLE);
		}
	}

	public LinearLayout getContentLayout() {
		return mContentLayout;
	}

	public VSDialog setPositiveButton(CharSequence message, int textColor,
			float textSize, int backgroundResource, View.OnClickListener listerner) {
		mPositiveButton.setVisibility(View.VISIBLE);
		mPositiveButton.setText(message);
		// Zero in textColor, textSize or backgroundResource keeps the layout's value, so a fully
		// transparent color (0) cannot be set here.
		if (textColor != 0) {
			mPositiveButton.setTextColor(textColor);
		}
		if (0 != textSize) {
			// setTextSize(float) takes the value in scaled pixels (sp).
			mPositiveButton.setTextSize(textSize);
		}
		if (backgroundResource != 0) {
			mPositiveButton.setBackgroundResource(backgroundResource);
		}
		mPositiveButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setPositiveButton(CharSequence message,
			int backgroundResource, View.OnClickListener listerner) {
		mPositiveButton.setVisibility(View.VISIBLE);
		mPositiveButton.setText(message);
		// The resource is applied even when it is zero, and setBackgroundResource(0) removes the
		// background.
		mPositiveButton.setBackgroundResource(backgroundResource);
		mPositiveButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setPositiveButton(CharSequence message,
			View.OnClickListener listerner) {
		mPositiveButton.setVisibility(View.VISIBLE);
		mPositiveButton.setText(message);
		mPositiveButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setPositiveButton(int backgroundResource,
			View.OnClickListener listerner) {
		mPositiveButton.setVisibility(View.VISIBLE);
		mPositiveButton.setBackgroundResource(backgroundResource);
		mPositiveButton.setOnClickListener(listerner);
		return this;
	}

	/**
	 * Only visibility and the listener change; the button keeps whatever text the layout or an
	 * earlier call gave it.
	 */
	public VSDialog setPositiveButton(View.OnClickListener listerner) {
		mPositiveButton.setVisibility(View.VISIBLE);
		mPositiveButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setNegativeButton(CharSequence message, int textColor,
			float textSize, int backgroundResource, View.OnClickListener listerner) {
		mNegativeButton.setVisibility(View.VISIBLE);
		mNegativeButton.setText(message);
		if (textColor != 0) {
			mNegativeButton.setTextColor(textColor);
		}
		if (0 != textSize) {
			mNegativeButton.setTextSize(textSize);
		}
		if (backgroundResource != 0) {
			mNegativeButton.setBackgroundResource(backgroundResource);
		}
		mNegativeButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setNegativeButton(CharSequence message,
			int backgroundResource, View.OnClickListener listerner) {
		mNegativeButton.setVisibility(View.VISIBLE);
		mNegativeButton.setText(message);
		if (backgroundResource != 0) {
			mNegativeButton.setBackgroundResource(backgroundResource);
		}
		mNegativeButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setNegativeButton(CharSequence message,
			View.OnClickListener listerner) {
		mNegativeButton.setVisibility(View.VISIBLE);
		mNegativeButton.setText(message);
		mNegativeButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setNegativeButton(int backgroundResource,
			View.OnClickListener listerner) {
		mNegativeButton.setVisibility(View.VISIBLE);
		mNegativeButton.setBackgroundResource(backgroundResource);
		mNegativeButton.setOnClickListener(listerner);
		return this;
	}

	public VSDialog setNegativeButton(View.OnClickListener listerner) {
		mNegativeButton.setVisibility(View.VISIBLE);
		mNegativeButton.setOnClickListener(listerner);
		return this;
	}
	/**
	 * Calling a positive or negative setter after this one makes that button visible again next to
	 * the middle one.
	 */
	public VSDialog setMiddleButton(CharSequence message, View.OnClickListener listerner){
		mNegativeButton.setVisibility(View.GONE);
		mPositiveButton.setVisibility(View.GONE);
		mMiddleButton.setVisibility(View.VISIBLE);
		mMiddleButton.setText(message);
		mMiddleButton.setOnClickListener(listerner);
		return this;
	}
}
