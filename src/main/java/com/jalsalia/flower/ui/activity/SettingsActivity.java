/*
 * Builds the settings screen: links to message settings and about, a cache clear with its size,
 * and a logout button shown only to a logged-in user. initData starts a background task that adds
 * up the file sizes under the AQuery and Glide cache directories and shows the total once it
 * reaches 1 KB. Clearing and logout each ask first through a two-button dialog. Clearing empties
 * both directories on a background task. Logout is completed by the SESSION_LOGOUT broadcast,
 * which closes this screen.
 */
package com.jalsalia.flower.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.bumptech.glide.Glide;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;

import java.io.File;

public class SettingsActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rlMessageSettings;

	private RelativeLayout rlClearCache;

	private RelativeLayout rlAbout;

	private Button btLogout;
	
	private TextView mCacheSize;
	
	private Handler handler = new Handler();
	
	AsyncTask<Void, Void, Void> clearCacheTask;
	
	/**
	 * Set when a clear task starts and reset in its onPostExecute, so confirming again while one
	 * runs starts no second task.
	 */
	boolean clearingCache = false;

	@Override
	protected void onStart() {
		super.onStart();
		CpPage page = new CpPage(Cp.page.USER_SETTING_PAGE);
		CpPage.enter(page);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_settings;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		rlMessageSettings = (RelativeLayout) findViewById(R.id.rlMessageSettings);
		rlClearCache = (RelativeLayout) findViewById(R.id.rlClearCache);
		rlAbout = (RelativeLayout) findViewById(R.id.rlAbout);
		btLogout = (Button) findViewById(R.id.btLogout);
		mCacheSize = (TextView) findViewById(R.id.tv_cache_size);
		// Checked once when the view is built; nothing else here changes the button's visibility
		// afterwards.
		if (Session.isLogin()) {
			btLogout.setVisibility(View.VISIBLE);
		} else {
			btLogout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getTotolCacheSize();
	}

	@Override
	protected void initListener() {
		rlMessageSettings.setOnClickListener(this);
		rlClearCache.setOnClickListener(this);
		rlAbout.setOnClickListener(this);
		btLogout.setOnClickListener(this);
	}

	@Override
	public void onLeftClicked() {
		super.onLeftClicked();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlMessageSettings:
			Intent intent = new Intent(this, MessageSettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.rlClearCache:
			CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(this);
			customDialogBuilder.text(getString(R.string.clear_cache_tips))
					.leftBtn(getString(R.string.logout_btn_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The progress toast appears on every confirm, even when a
									// clear is already running and nothing new starts.
									ToastUtils.showToast(getResources().getString(R.string.clearing_cache_tips));
									if(!clearingCache) {
										clearingCache = true;
										CpEvent.trig(Cp.event.WIPE_CACHE_EVENT);
										clearCacheTask = new AsyncTask<Void, Void, Void>() {

											@Override
											protected void onPostExecute(Void result) {
												super.onPostExecute(result);
												ToastUtils.showToast("缓存已清除");
												mCacheSize.setVisibility(View.GONE);
												clearingCache = false;
											}

											@Override
											protected Void doInBackground(Void... params) {
												// Both size limits are passed as 0, so each
												// directory is cleaned regardless of its size;
												// onPostExecute then hides the size label instead of
												// measuring again.
												AQUtility.cleanCache(AQUtility.getCacheDir(SettingsActivity.this), 0, 0);
												AQUtility.cleanCache(Glide.getPhotoCacheDir(SettingsActivity.this), 0, 0);
												return null;
											}
										};
										clearCacheTask.execute(null, null);
									}
								}
							})
					.rightBtn(getString(R.string.logout_btn_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).build().show();
			break;
		case R.id.rlAbout:
			Intent intenta = new Intent(this, AboutActivity.class);
			startActivity(intenta);
			break;
		case R.id.btLogout:
			CustomDialogBuilder customDialogBuilderLogout = new CustomDialogBuilder(
					this);
			customDialogBuilderLogout.text(getString(R.string.logout_tips))
					.leftBtn(getString(R.string.logout_btn_ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The screen is not closed here; onReceiveBroadcast finishes
									// it when the session sends SESSION_LOGOUT.
									SessionCreator.getSessionController()
											.logout();
								}
							})
					.rightBtn(getString(R.string.logout_btn_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).build().show();
			break;
		}
	}

	@Override
	protected String[] provideBroadcastActions() {
		return new String[] { SessionActionConstants.SESSION_LOGOUT };
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
			finish();
		}
	}
	
	private void getTotolCacheSize() {
		// 计算两个缓存目录的总大小并显示
		new AsyncTask<Void, Void, String>() {
			
			@Override
			protected String doInBackground(Void... params) {
				long size = 0;
				size += getCurrentCacheSize(AQUtility.getCacheDir(SettingsActivity.this));
				size += getCurrentCacheSize(Glide.getPhotoCacheDir(SettingsActivity.this));
				return "" + convertFileSize(size);
			}
			
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// convertFileSize returns "0" for anything under 1 KB; in that case the label
				// keeps whatever visibility it already had.
				if (!result.equals("0")) {
					mCacheSize.setVisibility(View.VISIBLE);
					mCacheSize.setText(result);
				}
			}
		}.execute();
	}
	
	public static String convertFileSize(long size) {
		long kb = 1024;
		long mb = kb * 1024;

		// Units are binary. 1536 bytes gives "1.5 KB". 204800 bytes is 200 KB and, being over 100,
		// gives "200 KB" with no decimal. Anything under 1024 bytes gives "0". String.format uses
		// the default locale, so the decimal mark may differ.
		if (size >= mb) {
			float f = (float) size / mb;
			return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		} else if (size >= kb) {
			float f = (float) size / kb;
			return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		} else {
			// 不足1KB时视为无缓存
			return String.valueOf(0);
		}
	}

	private static long getCurrentCacheSize(File dir) {
		// listFiles returns null for a path that is missing, is not a directory or cannot be read,
		// and such a path adds 0. Subdirectories are walked recursively, and only file lengths are
		// summed.
		File[] found = dir.listFiles();
		long size = 0;
		if (found != null) {
			for (File file : found) {
				if (file.isDirectory()) {
					size += getCurrentCacheSize(file);
				} else {
					size += file.length();
				}
			}
		}
		return size;
	}
}
