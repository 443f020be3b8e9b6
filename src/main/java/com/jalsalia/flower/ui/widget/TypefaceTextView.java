package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalsalia.flower.utils.TypefaceHelper.TypefaceHelper;

/**
 * 
 * Extends from {@link TextView} to apply a predefined font to layout tags.
 * This class is only a layout holder and it should not implement setTypeface.
 * 
 */
public class TypefaceTextView extends TextView {

	public TypefaceTextView(Context context) {
		super(context);
		if (!isInEditMode()) {
			// The font is applied only at runtime, not in the layout editor preview.
			TypefaceHelper.getInstance().setTypeface(this, "fonts/MFDianHei-ExLight.ttf");
		}
		// Font padding is turned off in every mode, including the editor.
		setIncludeFontPadding(false);
	}

	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			TypefaceHelper.getInstance().setTypeface(this, "fonts/MFDianHei-ExLight.ttf");
		}
		setIncludeFontPadding(false);
	}

	public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
			TypefaceHelper.getInstance().setTypeface(this, "fonts/MFDianHei-ExLight.ttf");
		}
		setIncludeFontPadding(false);
	}

}
