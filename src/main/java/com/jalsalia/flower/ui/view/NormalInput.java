/*
 * Compound input row that inflates the view_normal_input layout into itself and exposes its edit
 * field, title text and image view through getters, leaving callers to wire all behaviour. The
 * three constructors differ only in what they pass to LinearLayout, and each ends in initView.
 */
package com.jalsalia.flower.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.flower.R;

public class NormalInput extends LinearLayout {
	
	private Context mContext;
	View mView;
	EditText mEditText;
	TextView mTextView;
	ImageView mImageView;
	
	public EditText getEditText(){
		return mEditText;
	}
	
	public TextView getTextView() {
		return mTextView;
	}
	
	public ImageView getImageView() {
		return mImageView;
	}
	
	public NormalInput(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public NormalInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}
	
    public NormalInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }
    
	/**
	 * Inflating with this as parent and attachToRoot true adds the layout's views as children of
	 * this LinearLayout, so the findViewById lookups search that inflated tree.
	 */
	private void initView(){
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_normal_input, this, true);
		mEditText = (EditText)mView.findViewById(R.id.input_edit);
		mTextView = (TextView)mView.findViewById(R.id.input_title);
		mImageView = (ImageView)mView.findViewById(R.id.input_del);
	}

}
