/*
 * Shows the user's orders in three swipeable tabs (all, unpaid and awaiting receipt), with a count
 * badge on the last two. initData asks the order SDK for fresh orders and then builds the pager.
 * On success, updateOrderNum copies the unpaid and unreceived counts into the tab badges, and a
 * background thread hands each unpaid order's cancel deadline to OrderTimerService. A local
 * broadcast receiver is registered in initListener and removed in onDestroy. It reruns
 * updateOrderNum whenever an order is created or the order list is refreshed elsewhere.
 */
package com.jalsalia.flower.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.ui.fragment.OrderBaseFragment;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.notification.OrderTimerService;
import com.jalsalia.flower.ui.widget.SlidingTab.SlidingTabLayout;
import com.jalsalia.flower.utils.HXVaryViewHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 订单管理界面
 */
public class OrderActivity extends BaseActivity {

	public static final String ACTION_JUMP = "action_jump";

	private ViewPager mPager;
	private OrderPagerAdapter mAdapter;
	private Context mContext;
	private LinearLayout llContent;
	private HXVaryViewHelper hxVaryViewHelper;
	private SlidingTabLayout mTabs;
	private CpPage mCpPage;

	/**
	 * Only the create and refresh actions update the badges, and these are the same two actions
	 * registered in initListener.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(OrderActionConstants.ORDER_CREATE_ACTION)
					|| action.equals(OrderActionConstants.ORDERS_REFRESH_ACTION)) {
				updateOrderNum();
			}
		}
	};

	public static void startMe(Context context) {
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
		// activity, such as a service or the application; from an activity no flag is added.
		context.startActivity(new Intent(context, OrderActivity.class)
				.addFlags(context instanceof Activity ? 0
						: Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The application context is assigned before super.onCreate so it is already set if the
		// base class builds the view from there; initView reads a colour through it, and the
		// adapter reads titles through it.
		mContext = getApplicationContext();
		super.onCreate(savedInstanceState);
		mCpPage = new CpPage(Cp.page.ORDER_PAGE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mCpPage != null) {
			CpPage.enter(mCpPage);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcasts.unregisterLocalReceiver(mReceiver);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_order_all_list;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mTabs = (SlidingTabLayout) findViewById(R.id.viewtab);
		mTabs.setCustomTabView(R.layout.order_tabs_item_layout,
				R.id.order_tab_tv, R.id.order_tab_tip);
		mTabs.setDistributeEvenly(true);
		mTabs.setSelectedIndicatorColors(mContext.getResources().getColor(
				R.color.HX_C1));
		llContent = (LinearLayout) findViewById(R.id.llContent);
		hxVaryViewHelper = new HXVaryViewHelper(llContent);
	}

	@Override
	protected void initListener() {
		LocalBroadcasts
				.registerLocalReceiver(mReceiver,
						OrderActionConstants.ORDER_CREATE_ACTION,
						OrderActionConstants.ORDERS_REFRESH_ACTION);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Sends the order request first and builds the pager and tabs right after; updateOrderNum
		// depends on the tab tip views that setViewPager creates.
		requestAndRefreshOrderStatus();
		mAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		mTabs.setViewPager(mPager);
	}

	/**
	 * 请求并刷新数据
	 */
	public void requestAndRefreshOrderStatus() {
		// Without a login no request is made and no progress dialog appears, so the badges stay as
		// they are.
		if (!Session.isLogin()) {
			ToastUtils.showToast("未登录");
			return;
		} else {
			SDKSupport.showProgress(this);
			Order.requestOrders(mContext, new VipAPICallback() {

				@Override
				public void onSuccess(Object successData) {
					super.onSuccess(successData);
					SDKSupport.hideProgress(OrderActivity.this);
					updateOrderNum();

					// Timer setup runs off the calling thread; it only reads the cached unpaid
					// orders and starts the service, and it touches no views.
					new Thread(new Runnable() {
						@Override
						public void run() {
							startUnPayOrderTimer();
						}
					}).start();
				}

				@Override
				public void onFailed(VipAPIStatus failData) {
					super.onFailed(failData);
					SDKSupport.hideProgress(OrderActivity.this);
					ToastUtils.showToast(failData.getMessage());
				}
			});
		}
	}

	/**
	 * Tip views come in tab order, matching TITLE_IDS: index 0 is all, 1 is unpaid and 2 is
	 * awaiting receipt. The all tab never shows a count.
	 */
	private void updateOrderNum() {
		// 全部订单
		TextView tipTV = (TextView) mTabs.getTipViews().get(0);
		tipTV.setVisibility(View.GONE);
		// 待付款
		int unPaidNum = Order.getUnPaidNumber();
		TextView unPaidTV = (TextView) mTabs.getTipViews().get(1);
		// A zero count hides the badge instead of showing 0; with 3 unpaid orders, the unpaid tab
		// shows "3".
		if (unPaidNum != 0) {
			unPaidTV.setVisibility(View.VISIBLE);
			unPaidTV.setText(String.valueOf(unPaidNum));
		} else {
			unPaidTV.setVisibility(View.GONE);
		}
		// 待收货
		int unReceiverNum = Order.getUnReceiverNumber();
		TextView unReceiverTV = (TextView) mTabs.getTipViews().get(2);
		if (unReceiverNum != 0) {
			unReceiverTV.setVisibility(View.VISIBLE);
			unReceiverTV.setText(String.valueOf(unReceiverNum));
		} else {
			unReceiverTV.setVisibility(View.GONE);
		}

	}

	private void startUnPayOrderTimer() {
		List<com.synerel.sdk.order.model.entity.Order> list = OrderCreator
				.getOrderController().getUnPaidOrders();
		// Runs only when there is at least one unpaid order and the timer service is not already
		// running, so a running service keeps the map it was given.
		if (list != null
				&& list.size() > 0
				&& !OrderTimerService.isServiceRunning(mContext,
						OrderTimerService.class.getName())) {

			HashMap<String, Long> timeMap = new HashMap<String, Long>();

			for (int i = 0; i < list.size(); i++) {
				com.synerel.sdk.order.model.entity.Order o = list.get(i);
				String time = o.addTime;
				// An addTime shorter than 13 characters is taken as seconds and padded to
				// milliseconds, so "1500000000" becomes "1500000000000".
				if (time.length() < 13) {
					time = o.addTime + "000";
				}

				long addTime = Long.parseLong(time);
				// The deadline is 30 minutes after the order was added: 1000 × 60 × 30 = 1,800,000
				// ms is added to addTime.
				long cancelTime = addTime + 1000L * 60 * 30;
				// Keyed by order number, so two entries with the same orderSn keep only the later
				// one's deadline.
				timeMap.put(o.orderSn, cancelTime);
			}
			OrderTimerService.startOrderTimeService(timeMap, mContext);
		}
	}

	private class OrderPagerAdapter extends FragmentPagerAdapter {

		/**
		 * 所有的Item标题
		 */
		private final int[] TITLE_IDS = { R.string.order_text_all,
				R.string.order_text_unpaid, R.string.order_text_unreceive };

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			OrderBaseFragment orderFragment = null;
			// Positions 0 to 2 match TITLE_IDS; any other position returns null.
			switch (position) {
			case 0:
				// The installed FragmentCreator gives the app's HX order fragments.
				orderFragment = (OrderBaseFragment) FragmentCreator
						.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderAllFragment);
				break;
			case 1:
				orderFragment = (OrderBaseFragment) FragmentCreator
						.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidFragment);
				break;
			case 2:
				orderFragment = (OrderBaseFragment) FragmentCreator
						.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveFragment);
				break;
			}
			return orderFragment;
		}

		@Override
		public int getCount() {
			return TITLE_IDS.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mContext.getString(TITLE_IDS[position]);
		}

	}
}
