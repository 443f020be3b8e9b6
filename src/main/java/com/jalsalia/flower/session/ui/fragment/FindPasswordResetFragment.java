/*
 * Last step of password recovery: tapping the next button sends the verify code, its ssid and an
 * MD5 digest of the new password to the controller. The button state tracks the request. On
 * success the state becomes SUCCESS and a dialog offers to close the screen. After that, the same
 * button also closes the screen instead of sending the request again.
 */
package com.jalsalia.flower.session.ui.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.jalsalia.flower.R;

public class FindPasswordResetFragment extends SetPasswordFragment {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.next_button:
				// After a successful reset the button is relabelled and stays enabled, so a second
				// tap finishes rather than resending a code that has already been used.
				if (mCurrentStatus == SUCCESS) {
					finish();
					break;
				}
				setNextButtonStatus(DOING);
				changePassword();
				break;
		default:
			break;
		}
	}

	@Override
	protected void setNextButtonStatus(int status) {
		mCurrentStatus = status;
		if (mLoadingButton != null) {
			switch (status) {
			case NORMAL:// 默认
				hideProgress();
				mLoadingButton.setText(getString(R.string.session_resetpassword_title_text));
				mLoadingButton.setEnabled(false);
				break;

			case DOING:// 加载中
				showProgress();
				mLoadingButton.setEnabled(false);
				break;

			case FAILED:// 如果失败
				hideProgress();
				mLoadingButton.setText(getString(R.string.session_resetpassword_title_text));
				mLoadingButton.setEnabled(true);
				break;

			case SUCCESS:// 成功
				hideProgress();
				mLoadingButton.setText(getString(R.string.session_resetpassword_success_text));
				mLoadingButton.setEnabled(true);// 只要“完成”按钮是可点击的就行了
				break;
			default:
				break;
			}
		}
	}

	protected void changePassword() {
		// This global progress is hidden in both callbacks, so every outcome of the request must
		// pass through one of them.
		SessionSupport.showProgress(getActivity());
		// The password is trimmed before hashing, so leading or trailing spaces never reach the
		// server; only the MD5 sum of the text's bytes is sent.
		mController.resetPassWord(mVerifyCode, mVerifySsid,
				Md5Util.makeMd5Sum(mEditText.getText().toString().trim().getBytes()),
				new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						SessionSupport.hideProgress(getActivity());
						doSuccessView();
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						super.onFailed(status);
						SessionSupport.hideProgress(getActivity());
						// FAILED re-enables the button with its original label so the user can
						// retry with the same code.
						setNextButtonStatus(FAILED);
						showResultTips(false, getErrMsg(status));
					}

				});
	}

	@Override
	protected void doSuccessView() {
		setNextButtonStatus(SUCCESS);
		showSuccessDialog();
	}

	@Override
	protected void showSuccessDialog() {
		try {
			CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
					getActivity());
			customDialogBuilder
					.text(getString(R.string.session_findpassword_set_password_success))
					.leftBtn(getString(R.string.regist_success_dialog_btn),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).build().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
