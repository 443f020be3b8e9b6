/*
 * Lets the user type a new nickname and hands it back to the screen that opened this one. initView
 * wires a clear icon and a live character count to the edit field and opens the soft keyboard
 * shortly after. onRightClicked trims the text. When something is left, it returns the text as the
 * "nickname" extra with result code SETTING_RESULT and closes; otherwise it shows a toast and
 * stays open.
 */
package com.jalsalia.flower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;

public class NickNameSettingActivity extends BaseActivity {
	/**
	 * Result code the caller should check in its activity result before reading the "nickname"
	 * extra.
	 */
	public final static int SETTING_RESULT = 2;
	final static int UPDATE_NICKNAME = 1;
	private EditText changeNickname;
	String nickname;
	
	@Override
	protected void onStart() {
		super.onStart();
		CpPage page = new CpPage(Cp.page.USER_NICKNAME_PAGE);
		CpPage.enter(page);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_nickname;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		changeNickname = (EditText) findViewById(R.id.et_change_nickname);
		final ImageView deleteText = (ImageView) findViewById(R.id.iv_delete_text);
		final TextView textLimit = (TextView) findViewById(R.id.tv_text_limit);
		deleteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeNickname.setText("");
			}
		});
		changeNickname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is shown whenever the field holds text and hidden when it is empty.
				if (s.length() != 0) {
					deleteText.setVisibility(View.VISIBLE);
				} else {
					deleteText.setVisibility(View.GONE);
				}
				// The counter shows the raw length with spaces included, so "ab c" shows 4.
				textLimit.setText("" + s.length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// Posted to the field with a 200 ms delay, so the keyboard request runs after initView has
		// returned rather than in the middle of view setup.
		changeNickname.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSoftInputWindow(changeNickname);
			}
		}, 200);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}
	
	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		finish();
	}

	@Override
	public void onRightClicked() {
		super.onRightClicked();
		// Trimmed before the check, so input made only of spaces counts as empty and no result is
		// set.
		nickname = changeNickname.getText().toString().trim();
		if (!TextUtils.isEmpty(nickname)) {
			Intent intent = new Intent();
			intent.putExtra("nickname", nickname);
			setResult(SETTING_RESULT, intent);
			finish();
		} else {
			ToastUtils.showToast(R.string.tip_nickname_not_null);
		}
	}
	
	protected void showSoftInputWindow(View view){
		 InputMethodManager mgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		 // SHOW_FORCED asks the input method to show even though the user has not tapped the
		 // field.
		 mgr.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
}
