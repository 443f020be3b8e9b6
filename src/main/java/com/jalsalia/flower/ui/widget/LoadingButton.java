package com.jalsalia.flower.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.jalsalia.flower.R;

/**
 * a custom built Loading button widget
 * 
 * 
 */
public class LoadingButton extends LinearLayout {
	private Context mContext;
	TextView textView;
	LinearLayout layout;
	int progress = 0;
	View mView;
	ProgressBar bar;
	LayoutInflater inflater;
	private TextView mPageIndex;
	Handler handler = new Handler();

	private int mEnableTxtColor;
	private int mDisableTxtColor;
	private int mIndexColor;
	
	/**
	 * @param enableTxtColor the enableTxtColor to set
	 */
	public void setEnableTxtColor(int enableTxtColor) {
		this.mEnableTxtColor = enableTxtColor;
	}

	/**
	 * @param disableTxtColor the disableTxtColor to set
	 */
	public void setDisableTxtColor(int disableTxtColor) {
		this.mDisableTxtColor = disableTxtColor;
	}

	/**
	 * This constructor does not call init, so no child views are inflated and the child-view
	 * fields stay null.
	 */
	public LoadingButton(Context context) {
        super(context);
        mContext = context;
    }

	/**
	 * Inflates the layout and reads the LoadingButton styleable attributes.
	 */
	public LoadingButton(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		init(attrs);
	}
	private void init(AttributeSet attrs){
		inflater = LayoutInflater.from(mContext);
		// Attaches the inflated layout to this view, so mView finds the children by id.
		mView = inflater.inflate(R.layout.loading_button, this, true);
		
		bar = (ProgressBar)mView.findViewById(R.id.bar);
		// Determinate 0..100, stepped by mLoadingThread rather than spun by the framework.
		bar.setIndeterminate(false);
		bar.setMax(100);
		bar.setProgress(0);
		
		textView = (TextView)mView.findViewById(R.id.text);

		mPageIndex = ViewHolderUtil.get(mView, R.id.page_index);
		
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        
		if(null != a){
			// attribute indices: 0 text, 1 enabled color, 2 disabled color, 3 page index color, 4 page index text
			String txt = a.getString(0);
			if(!TextUtils.isEmpty(txt)){
				textView.setText(txt);
			}
			// The enabled color defaults to b1. The disabled and page-index colors share the
			// loading_button_disable_color default.
			mEnableTxtColor = a.getColor(1,getResources().getColor(R.color.b1));
			mDisableTxtColor = a.getColor(2,getResources().getColor(R.color.loading_button_disable_color));
			mIndexColor = a.getColor(3, getResources().getColor(R.color.loading_button_disable_color));
			mPageIndex.setTextColor(mIndexColor);
			String index = a.getString(4);
			// The page index is made visible only when its attribute has text. Otherwise its
			// visibility stays as the layout sets it.
			if(!TextUtils.isEmpty(index)) {
				mPageIndex.setVisibility(View.VISIBLE);
			}
			mPageIndex.setText(index);
			a.recycle();
		}
	}
	
	/**
     *
     * this is used to start loading the button
     *
     */
	public void startLoading(){
		// The bar replaces the text while loading.
		textView.setVisibility(View.GONE);
		// Only the bar is reset. The runnable keeps its own counter, so the first tick continues
		// from the step where it last stopped.
		bar.setProgress(0);
		bar.setVisibility(View.VISIBLE);
		handler.post(mLoadingThread);
	}
	
	/**
     *
     * this is used to stop loading the button
     *
     */
	public void unLoading(){
		// The runnable reposts itself every 100 ms, so it has to be removed here or the bar keeps
		// animating while hidden.
		handler.removeCallbacks(mLoadingThread);
		bar.setVisibility(View.GONE);
		textView.setVisibility(View.VISIBLE);
	}
	
	/**
     *
     * this is used when loading failed
     *
     */
	public void loadingFailed(){
		handler.removeCallbacks(mLoadingThread);
		bar.setVisibility(View.GONE);
		textView.setVisibility(View.VISIBLE);
	}
	
	/**
     *
     * this is used to show loading successfully
     *
     */
	public void loadingSuccess(){
		handler.removeCallbacks(mLoadingThread);
		bar.setVisibility(View.GONE);
		textView.setVisibility(View.VISIBLE);
	}
	
	/**
     *
     * this is used to set text with string
     * 
     * @param text
     */
	public void setText(String text){
		// Null or empty text is ignored and the previous text stays.
		if(!TextUtils.isEmpty(text)){
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
     *
     * this is used to set text with int
     * 
     * @param resid : R.string.xxx
     */
	public void setText(int resid){
		textView.setText(resid);
		textView.setVisibility(View.VISIBLE);
	}
	
	/**
     *
     * this is to set text color for text
     * 
     * @param argb
     */
	public void setTextColor(int argb){
		textView.setTextColor(argb);
	}
	
	/**
	 * Used only as a Runnable on the handler and never started as a thread. Each tick adds 10, so
	 * the steps go 10, 20 ... 100 and then wrap to 0. That is about one second per sweep.
	 */
	Thread mLoadingThread = new Thread(new Runnable(){
		int i=0;
		@Override
		public void run() {
			i+=10;
			bar.setProgress(i);
			if(i==100) i=0;
			handler.postDelayed(mLoadingThread, 100);
		}});

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(enabled){
			// A color of 0 counts as "not set", so fully transparent black can never be applied
			// here.
			if(mEnableTxtColor != 0){
				textView.setTextColor(mEnableTxtColor);
				// Enabling restores the index color. Disabling paints both views with the disabled
				// color.
				mPageIndex.setTextColor(mIndexColor);
			}
		}else{
			if(mDisableTxtColor!= 0){
				textView.setTextColor(mDisableTxtColor);
				mPageIndex.setTextColor(mDisableTxtColor);
			}
		}
	}
	
	public void setPageIndex(String index) {
		showPageIndex();
		mPageIndex.setText(index);
	}

	public void hidePageIndex() {
		// INVISIBLE keeps the index's space in the layout.
		mPageIndex.setVisibility(View.INVISIBLE);
	}

	public void showPageIndex() {
		mPageIndex.setVisibility(View.VISIBLE);
	}
}
