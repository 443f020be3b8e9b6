/*
 * Shared base for order list screens. It binds the list and empty-state views, asks the subclass
 * for an adapter through createAdapter, and switches between the list and the empty panel based on
 * the adapter's count. initView registers a local receiver for the orders-refresh action; when
 * that action arrives, the receiver re-notifies the adapter, re-evaluates the empty state and
 * hides any progress indicator. onDestroy unregisters the receiver. initData relies on
 * order_base_lv having been bound by initView, and it fetches orderController for subclasses to
 * use.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.ui.adapter.OrderBaseAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public abstract class OrderBaseFragment extends BaseFragment {

    // =====================View=====================
    protected SDKTitleBar sdk_titlebar;
    protected ListView order_base_lv;
    protected ViewGroup no_order_rl;
    protected ImageView no_order_iv;
    protected TextView no_order_tips;

    // =====================Data=====================
    protected OrderBaseAdapter adapter;
    protected OrderController orderController;

    // =====================Broadcast Receiver=====================
    protected OrderReceiver receiver = new OrderReceiver();

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_base;
    }


    @Override
    protected void initView(View rootView) {
        sdk_titlebar = (SDKTitleBar) rootView.findViewById(R.id.sdk_titlebar);
        order_base_lv = (ListView) rootView.findViewById(R.id.order_base_lv);
        no_order_rl = (ViewGroup) rootView.findViewById(R.id.no_order_rl);
        no_order_iv = (ImageView) rootView.findViewById(R.id.no_order_iv);
        no_order_tips = (TextView) rootView.findViewById(R.id.no_order_tips);
        // The receiver stays registered from view binding until onDestroy, so refresh broadcasts
        // are handled for that whole span.
        register();
    }

    //注册广播
    private void register() {
        LocalBroadcasts.registerLocalReceiver(receiver, OrderActionConstants.ORDERS_REFRESH_ACTION);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Subclasses return the list adapter here; it is called only from initData, and only while the
     * fragment is attached to an activity.
     */
    protected abstract OrderBaseAdapter createAdapter();

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        orderController = OrderCreator.getOrderController();
        // Without an activity the adapter stays null, and isDataEmpty below then shows the empty
        // panel.
        if(getActivity() != null) {
            adapter = createAdapter();
            order_base_lv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        isDataEmpty();
    }

    /**
     * 根据Adapter中是否有数据，切换列表与空视图的显示
     *
     * @return Adapter中有数据时返回true
     */
    protected boolean isDataEmpty() {
        // A null adapter counts as having no rows. For example, a count of 3 shows the list, hides
        // no_order_rl and returns true; a count of 0 shows the empty panel and returns false.
        boolean flag = false;
        if (adapter != null && adapter.getCount() > 0) {
            order_base_lv.setVisibility(View.VISIBLE);
            no_order_rl.setVisibility(View.GONE);
            flag = true;
        } else {
            order_base_lv.setVisibility(View.GONE);
            no_order_rl.setVisibility(View.VISIBLE);
            flag = false;
        }
        return flag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops refresh broadcasts from reaching the fragment after it is
        // destroyed.
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    /**
     * 退出
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    /**
     * 更新数据
     */
    public void refreshLayout() {
        // Notifying first lets getCount reflect the refreshed data before isDataEmpty chooses
        // between the list and the empty panel.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        isDataEmpty();
    }

    /**
     * 广播
     *
     */

    public class OrderReceiver extends BroadcastReceiver {
        /**
         * 接收广播
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (OrderActionConstants.ORDERS_REFRESH_ACTION.equals(action)) {
                refreshLayout();
            }
            // Progress is hidden for every action delivered to this receiver, not only the refresh
            // action; the activity check skips this once the fragment is detached.
            if(getActivity() != null) {
                CartSupport.hideProgress(getActivity());
            }
        }
    }

    /**
     * The statistics page name is CpConfig.page_prefix followed by pageTail, e.g. the prefix plus
     * "wait_pay_order" from OrderUnPaidFragment, and entering that page is recorded.
     */
    protected void enterCpPage(String pageTail) {
        CpPage cpPage = new CpPage(CpConfig.page_prefix + pageTail);
        CpPage.enter(cpPage);
    }
}
