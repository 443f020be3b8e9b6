/*
 * Verification-code row that inflates view_verifycode_input and turns its button into a resend
 * control with a 60-second countdown. Clicking the button stops the countdown through cancelTick
 * while mIsTicking is set, and starts it through startTick otherwise. The single CountDownTimer
 * and mIsTicking are the shared state, and the button stays disabled from startTick until the
 * timer finishes or is cancelled.
 */
package com.jalsalia.flower.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalia.flower.R;

public class VerifyCodeInput extends LinearLayout implements View.OnClickListener{
	
	private Context mContext;
	private View mView;
	/**
	 * Countdown length in milliseconds, read only when the timer is first built.
	 */
	private long mTimerMax = 60 * 1000;
	private CountDownTimer mCountTimer;
	private boolean mIsTicking;
	
	EditText mEditText;
	TextView mTextView;
	ImageView mImageView;
	Button mButton;
	
	public EditText getEditText() {
		return mEditText;
	}
	
	public TextView getTextView() {
		return mTextView;
	}
	
	public ImageView getImageView() {
		return mImageView;
	}
	
	public Button getButton() {
		return mButton;
	}
	
	public VerifyCodeInput(Context context){
		super(context);
		mContext = context;
		initView();
	}
	
	public VerifyCodeInput(Context context, AttributeSet attr){
		super(context, attr);
		mContext = context;
		initView();
	}
	
	public VerifyCodeInput(Context context, AttributeSet attr, int defStyle){
		super(context, attr, defStyle);
		mContext = context;
		initView();
	}
	
	private void initView(){
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_verifycode_input, this, true);
		mEditText = (EditText)mView.findViewById(R.id.input_edit);
		mTextView = (TextView)mView.findViewById(R.id.input_title);
		mImageView = (ImageView)mView.findViewById(R.id.input_del);
		mButton = (Button)mView.findViewById(R.id.input_button);
		mButton.setOnClickListener(this);
	}
	
	public void startTick(){
		
		// The timer is created lazily once and reused; a running countdown is cancelled before
		// restarting so two runs never update the button at once.
		if(mCountTimer == null) {
			mCountTimer = new CountDownTimer(mTimerMax ,1000) {
				public void onTick(long millisUntilFinished) {
					// Integer division truncates the remaining time, e.g. 59500 ms shows 59 in
					// front of the label suffix.
					mButton.setText((millisUntilFinished/1000)+"秒后重发");
				}
				public void onFinish() {
					mIsTicking = false;
					mButton.setEnabled(true);
					mButton.setText("重新发送");
				}
			};
		}

		if(mIsTicking)
			mCountTimer.cancel();
		mCountTimer.start();
		mButton.setEnabled(false);
		mIsTicking = true;
		
	}
	
	public void cancelTick(){
		if(mIsTicking && mCountTimer != null) {
			mCountTimer.cancel();
			mButton.setText("重新发送");
			mButton.setEnabled(true);
		}
		mIsTicking = false;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == mButton.getId()){
			if(mIsTicking && mCountTimer != null) {
				cancelTick();
			} else {
				startTick();
			}
		}
	}

}
