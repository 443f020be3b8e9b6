/*
 * Runs the launch screen, waits on start-up requests and an optional cached ad, then routes to the
 * guide, home or warehouse screen. initData picks the path. Returning users see a cached ad, if
 * one exists, before requestStartUpInfo runs; new users need network first. The start-up callback
 * always chains into requestAdvertise, and its completion calls requestAdvertiseFinish, which
 * schedules the START message. TimeHandler's START then runs CheckWareHouseTask to pick the next
 * activity. mReqState and mIsPause are shared between callbacks, lifecycle methods and the
 * handler, so navigation happens once and never while paused.
 */
package com.jalsalia.flower.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.jalsalia.flower.HxApplication;
import com.jalsalia.flower.R;
import com.jalsalia.flower.advertise.model.entity.HXAdvertisementItem;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.common.GlobalVar;
import com.jalsalia.flower.control.startup.StartUpCreator;
import com.jalsalia.flower.model.entity.StartUpInfo;
import com.jalsalia.flower.ui.fragment.AdvertiseFragment;
import com.jalsalia.flower.utils.AppUtils;
import com.jalsalia.flower.utils.SharedPreferenceUtil;
import com.jalsalia.flower.webview.supportadvert.SupportAdvertUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 欢迎页
 * 
 */
public class WelcomeActivity extends BaseActivity implements
		AdvertiseFragment.AdvertiseImageLoadCallback {

	/**
	 * Carries START and SHOW_AD; START can be queued from several places (the 10 s fallback,
	 * requestAdvertiseFinish, onResume), and the first one handled removes the others.
	 */
	private TimeHandler mHandler;
	/**
	 * Wall-clock start of requestStartUpInfo; requestAdvertiseFinish measures elapsed time from
	 * it.
	 */
	private long mRequestTime;
	/**
	 * Fallback delay: a START queued with the request navigates after 10 s even if the request
	 * chain never finishes.
	 */
	private final long MAX_TIME = 10000;
	/**
	 * Minimum slogan time before it fades over a cached ad, and the base delay added to the ad's
	 * show time.
	 */
	private final long SG_SHOW_TIME = 1500;
	/**
	 * Zero means no valid cached ad, which skips the SHOW_AD fade and selects the no-ad timing
	 * branch.
	 */
	private long mAdShowTime;// 毫秒
	private View mNoNetwork, mSlogan;
	private ImageView mAdImage;
	/**
	 * While true, the handler neither fades nor navigates; onResume re-sends START instead.
	 */
	private boolean mIsPause = false;
	/**
	 * 请求状态。0 未请求，1 请求广告中 请求广告是异步的。2 请求广告完成 3 请求广告显示完成
	 */
	private int mReqState;

	/**
	 * Message codes for TimeHandler.
	 */
	private static final int START = 0;

	private static final int SHOW_AD = 3;

	private AQuery mAquery = new AQuery(this);
	
	private CpPage mCpPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCpPage=new CpPage(Cp.page.WELCOME_PAGE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mCpPage != null) CpPage.enter(mCpPage);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_welcome;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mNoNetwork = findViewById(R.id.no_network);
		mAdImage = (ImageView) findViewById(R.id.img);
		mSlogan = findViewById(R.id.slogan_layout);
	}

	@Override
	protected void initListener() {
		mNoNetwork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reloadNetwork();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		GlobalVar.init(this);
		mHandler = new TimeHandler();
		// Only returning users get the cached-ad path; new users must pass the network check
		// first.
		if (!GlobalVar.IS_NEWUSER) {
			showAdvertise("439");
		} else {
			checkNetwork();
			if (Utils.isNetworkAvailable(this)) {
				requestStartUpInfo();
				mHandler.sendEmptyMessageDelayed(START, 10000);
			} else {
				// State 1 stops onResume from sending START, so the no-network view stays until
				// the user taps it.
				mReqState = 1;
			}
		}
	}

	/**
	 * 重新加载网络
	 */
	private void reloadNetwork() {
		// Tapping the no-network view retries; it either restarts the request with a fresh 10 s
		// fallback or cancels any pending START.
		if (Utils.isNetworkAvailable(this)) {
			mNoNetwork.setVisibility(View.GONE);
			mSlogan.setVisibility(View.VISIBLE);
			requestStartUpInfo();
			if (mHandler != null) {
				mHandler.sendEmptyMessageDelayed(START, MAX_TIME);
			}
		} else {
			ToastUtils.showLongToast(R.string.network_connection_msg);
			mNoNetwork.setVisibility(View.VISIBLE);
			mAdImage.setVisibility(View.GONE);
			mSlogan.setVisibility(View.GONE);
			if (mHandler != null) {
				mHandler.removeMessages(START);
			}
		}
	}

	/**
	 * 检查有无网络
	 */
	private void checkNetwork() {
		if (Utils.isNetworkAvailable(this)) {
			mNoNetwork.setVisibility(View.GONE);
		} else {
			ToastUtils.showLongToast(R.string.network_connection_msg);
			mNoNetwork.setVisibility(View.VISIBLE);
			mAdImage.setVisibility(View.GONE);
			mSlogan.setVisibility(View.GONE);
			// mHandler is created in initData before this call, so it is non-null here.
			mHandler.removeMessages(START);
		}
	}

	/**
	 * 请求启动信息
	 */
	private void requestStartUpInfo() {
		// State 1 tells onResume that a request is pending, so it does not start navigation
		// itself.
		mReqState = 1;
		mRequestTime = System.currentTimeMillis();
		StartUpCreator.getStartUpController().getStartUpInfo(
				new VipAPICallback() {

					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						try {
							HxApplication.setStartUpInfo((StartUpInfo) data);
							if (data != null
									&& ((StartUpInfo) data)
											.getWarehouse_info() != null) {
								StartUpInfo.WarehouseInfosEntity warehouseInfo = ((StartUpInfo) data)
										.getWarehouse_info();
								WareHouseHelper.initWareHouseInfo(WelcomeActivity.this, warehouseInfo.getUrl(), warehouseInfo.getVersion());
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The finally block makes the ad request run even if the cast or
							// warehouse setup throws, so the chain always reaches
							// requestAdvertiseFinish.
							requestAdvertise("439");
						}
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						requestAdvertise("439");
					}

					@Override
					public void onNetWorkError(VipAPIStatus status) {
						requestAdvertise("439");
					}
				});
	}

	@Override
	public void loadOnComplete() {
	}

	/**
	 * 显示广告
	 */
	private void showAdvertise(final String zoneId) {
		// Reset so a previous value cannot extend the timing if the cache is empty, expired or
		// unparsable.
		mAdShowTime = 0;
		String cacheData = (String) SharedPreferenceUtil.get(this, "AD_CACHE_"
				+ zoneId, "");
		try {
			ArrayList<HXAdvertisementItem> spList = JsonUtils.parseJson2List(
					cacheData, HXAdvertisementItem.class);
			if (spList != null && spList.size() > 0) {
				final HXAdvertisementItem ad = spList.get(0);
				// An ad whose expire time is already past is ignored, and mAdShowTime stays 0.
				if (ad.getExpireTime().compareTo(new Date()) >= 0) {
					mAquery.id(mAdImage).image(
							spList.get(0).filename,
							false, true);
					mAdImage.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Clicks on ads with no url do nothing. Otherwise HomeActivity is
							// started before the ad target, so home sits beneath it once this
							// screen finishes.
							if (!StringUtils.isEmpty(ad.url)) {
								startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
								SupportAdvertUtils.handleADUrlJump(WelcomeActivity.this, ad);
								WelcomeActivity.this.finish();
							}
						}
					});
					mAdShowTime = spList.get(0).showtime;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fades the slogan after 1500 ms to uncover the ad image under it.
		if (mAdShowTime > 0) {
			mHandler.sendEmptyMessageDelayed(SHOW_AD, SG_SHOW_TIME);
		}
		requestStartUpInfo();
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(START, MAX_TIME);
		}
	}

	/**
	 * 请求广告
	 */
	private void requestAdvertise(final String zoneId) {
		GetAdvertiseParam param = new GetAdvertiseParam();
		param.setAppName("huaxin_android");
		param.setWarehouse(AppConfig.WAREHOUSE_KEY);
		param.setZoneId(zoneId);
		param.setResolution(Utils.getScreenWidth(this) + "x"
				+ Utils.getScreenHeight(this));
		param.setVersion("1.1.0");
		AdvertiseCreator.getAdevertiseManager().requestGetFirstPageAd(param,
				new VipAPICallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object data) {
						ArrayList<HXAdvertisementItem> list = (ArrayList<HXAdvertisementItem>) data;
						if (list != null && list.size() > 0) {
							// The newly fetched ad is not shown on this launch; its image is only
							// preloaded, and its JSON cached for the next start.
							mAquery.cache(list.get(0).filename, 0);
							// Only responses whose version contains "1.1.0" are cached. Otherwise,
							// and on an empty list, the key is removed so an old ad is not shown
							// next time.
							if (list
									.get(0).version
									.contains("1.1.0")) {// 1.1.0版
								SharedPreferenceUtil
										.put(WelcomeActivity.this, "AD_CACHE_"
												+ zoneId, JsonUtils
												.parseObj2Json(data));
							} else {
								SharedPreferenceUtil.remove(
										WelcomeActivity.this, "AD_CACHE_"
												+ zoneId);
							}
						} else {
							SharedPreferenceUtil.remove(WelcomeActivity.this,
									"AD_CACHE_" + zoneId);
						}
						requestAdvertiseFinish();
					}

					@Override
					public void onFailed(VipAPIStatus vipAPIError) {
						requestAdvertiseFinish();
					}

					@Override
					public void onNetWorkError(VipAPIStatus vipAPIError) {
						requestAdvertiseFinish();
					}
				});
	}

	private void requestAdvertiseFinish() {
		// State 3 means START was already handled, so a late ad response must not queue another
		// navigation.
		if (mReqState == 3) {
			return;
		}
		mReqState = 2;
		if (mHandler != null) {
			// With an ad, START falls at about mAdShowTime + 1500 ms after the request began.
			// Example: show time 3000, dur 2000 gives a delay of 2500. When dur is under 1500 the
			// full 4500 is counted from now.
			long dur = System.currentTimeMillis() - mRequestTime;
			if (mAdShowTime > 0) {
				if (dur < SG_SHOW_TIME) {
					mHandler.sendEmptyMessageDelayed(START, mAdShowTime
							+ SG_SHOW_TIME);
				} else if (dur > SG_SHOW_TIME && dur < mAdShowTime + SG_SHOW_TIME) {
					mHandler.sendEmptyMessageDelayed(START, mAdShowTime
							+ SG_SHOW_TIME - dur);
				} else {
					mHandler.sendEmptyMessage(START);
				}
			} else if (dur > SG_SHOW_TIME && dur < MAX_TIME) {
				mHandler.sendEmptyMessage(START);
			} else if (dur <= SG_SHOW_TIME) {
				mHandler.sendEmptyMessageDelayed(START, SG_SHOW_TIME);
			}

		}
	}

	/**
	 * 渐出效果
	 * 
	 * @param view
	 */
	private void fadeoutAnim(View view) {
		AlphaAnimation outAnim = new AlphaAnimation(1.0f, 0.0f);
		outAnim.setDuration(1000);
		outAnim.setFillAfter(true);
		view.startAnimation(outAnim);
	}

	private class CheckWareHouseTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isSelect = false;
			try {
				isSelect = WareHouseHelper
						.hasSelectedProvince(WelcomeActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return isSelect;
		}

		@Override
		protected void onPostExecute(Boolean isSelect) {
			// New users go to the guide and get a home-screen shortcut. First-run users see only
			// the guide. Otherwise a selected province leads home, and no province leads to
			// warehouse selection.
			if (GlobalVar.IS_NEWUSER) {
				startActivity(new Intent(WelcomeActivity.this,
						GuideActivity.class));
				AppUtils.createShortcut(WelcomeActivity.this);
			} else if (GlobalVar.IS_FIRST) {
				startActivity(new Intent(WelcomeActivity.this,
						GuideActivity.class));
			} else if (isSelect) {
				startActivity(new Intent(WelcomeActivity.this,
						HomeActivity.class));
			} else {
				WareHouseHelper.setMainActivity(HomeActivity.class);
				Intent intent = new Intent(WelcomeActivity.this,
						HXWareActivity.class);
				// HomeActivity is registered as the screen to continue to once a warehouse is
				// picked.
				intent.putExtra("extra_block", true);
				startActivity(intent);
			}
			WelcomeActivity.this.finish();

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsPause = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsPause = false;
		// State 0 or 3 means no request is in flight, or a START arrived while paused, so
		// navigation is started here. States 1 and 2 leave it to the queued START.
		if (mReqState == 0 || mReqState == 3) {
			mHandler.sendEmptyMessage(START);
		}
	}

	/**
	 * 时间控制Handler
	 */
	private class TimeHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START:
				// Set before the pause check so a START that arrives while paused is retried by
				// onResume.
				mReqState = 3;
				if (!mIsPause) {
					// Clears duplicate STARTs so the task and finish run once.
					mHandler.removeMessages(START);
					// 判断需不需要选择城市
					new CheckWareHouseTask().execute();
				}
				break;
			case SHOW_AD:
				if (!mIsPause) {
					fadeoutAnim(mSlogan);
				}
				break;
			}
		}
	}

}
