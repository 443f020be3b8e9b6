/*
 * initData shows progress and requests the return data. The answer comes back as a
 * RETURN_GOODSLIST broadcast, and the handler passes the controller's returnGoodsList to setData,
 * which rebuilds mLines and mReasons from scratch. The adapter reads mLines to draw rows, and the
 * reason dialog reads mReasons. commit turns the ticked lines into JSON and sends them. The
 * RETURN_COMMIT broadcast that follows opens the finish screen and closes the host Activity.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerel.sdk.api.VipAPIActionUtil;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.control.ReturnController;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 退货商品选择: the current order's goods, those the server lets go back with a check box and a
 * reason to pick (the reasons common to all goods, then those of the order's categories), the
 * others marked as not returnable. Committing sends the picked goods and opens the finish screen
 * with the return address.
 */
public class ReturnGoodsListFragment extends BaseFragment {

    /** One line of the order with what the user picked for it. */
    public static class ReturnLine {
        public Order.ProductInfo product;
        /**
         * True only when the server listed this goods id with canBackGoods true; a goods id it did
         * not list stays false.
         */
        public boolean canBack;
        /**
         * Set by the row's check box, and also set to true whenever a reason is picked.
         */
        public boolean checked;
        /**
         * Null until the user picks a reason; commit refuses to send a checked line that has none.
         */
        public ReturnGoodsList.ReturnReason reason;
    }

    protected ListView mGoods_LV;
    protected TextView mTip_TV;
    protected View mCommit_BT;
    /**
     * One entry per product item of mOrder, in the order's own order; adapter positions index
     * straight into this list.
     */
    protected final List<ReturnLine> mLines = new ArrayList<ReturnLine>();
    /**
     * Reasons from every group, flattened in the order common, n-category, old-category; dialog
     * indexes match this list.
     */
    protected final List<ReturnGoodsList.ReturnReason> mReasons = new ArrayList<ReturnGoodsList.ReturnReason>();
    protected LinesAdapter mAdapter;
    protected ReturnController mReturnController;
    /**
     * Read once in initData; when it is null, setData builds no lines and commit stops before it
     * would use orderSn.
     */
    protected Order mOrder;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_return_goods_list;
    }

    @Override
    protected void initView(View rootView) {
        mGoods_LV = (ListView) rootView.findViewById(R.id.return_goods_lv);
        mTip_TV = (TextView) rootView.findViewById(R.id.return_goods_tip_tv);
        mCommit_BT = rootView.findViewById(R.id.return_goods_commit_bt);
    }

    @Override
    protected void initListener() {
        mCommit_BT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mReturnController = ReturnCreator.getReturnController();
        mOrder = OrderCreator.getOrderController().getCurrentOrder();
        // The adapter must exist before the request goes out, because setData calls
        // notifyDataSetChanged on it.
        mAdapter = new LinesAdapter();
        mGoods_LV.setAdapter(mAdapter);
        CartSupport.showProgress(getActivity());
        mReturnController.requestReturnGoodsList(getActivity());
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{ReturnActionConstants.RETURN_GOODSLIST, ReturnActionConstants.RETURN_COMMIT};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Progress is hidden for both actions, including a failed answer, before the early return.
        CartSupport.hideProgress(getActivity());
        boolean ok = intent.getBooleanExtra(VipAPIActionUtil.EXTRA_SUCCESS, false);
        // On a failed answer, or once detached, nothing else happens and the list keeps its
        // previous content.
        if (!ok || getActivity() == null) {
            return;
        }
        if (ReturnActionConstants.RETURN_GOODSLIST.equals(action)) {
            setData(mReturnController.returnGoodsList);
        } else if (ReturnActionConstants.RETURN_COMMIT.equals(action)) {
            // The finish screen is started from this Activity before that Activity is finished.
            ReturnCreator.getReturnFlow().showReturnFinish(getActivity());
            getActivity().finish();
        }
    }

    /**
     * Lines are rebuilt with checked false and reason null, so earlier picks are dropped. Example:
     * backGoodsList A→true, B→false and order items A, B, C give canBack true, false, false.
     */
    protected void setData(ReturnGoodsList list) {
        mLines.clear();
        mReasons.clear();
        Map<String, Boolean> canBack = new LinkedHashMap<String, Boolean>();
        if (list != null && list.backGoodsList != null) {
            for (ReturnGoodsList.BackGoods g : list.backGoodsList) {
                // When the same goods id appears more than once, the later entry overwrites the
                // earlier one in the map.
                canBack.put(g.goodsId, g.canBackGoods);
            }
        }
        // A null list leaves mReasons empty, but lines are still built from the order, all marked
        // as not returnable.
        if (list != null) {
            addReasons(list.commonCateBackReasonList);
            addReasons(list.nCateBackReasonList);
            addReasons(list.oldCateBackReasonList);
        }
        if (mOrder != null && mOrder.productList != null) {
            for (Order.ProductItem item : mOrder.productList) {
                ReturnLine line = new ReturnLine();
                line.product = item.productInfo;
                // Boolean.TRUE.equals turns a missing id (a null lookup) into false instead of
                // failing on unboxing.
                line.canBack = Boolean.TRUE.equals(canBack.get(item.productInfo.goodsId));
                mLines.add(line);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Null groups lists and null reasonList entries are skipped; duplicate reasons are kept as
     * they come.
     */
    private void addReasons(List<ReturnGoodsList.CateBackReasonList> groups) {
        if (groups == null) {
            return;
        }
        for (ReturnGoodsList.CateBackReasonList group : groups) {
            if (group.reasonList != null) {
                mReasons.addAll(group.reasonList);
            }
        }
    }

    /** Offers the reasons for a line. */
    protected void chooseReason(final ReturnLine line) {
        // Names are built in mReasons order so the dialog's which index maps back to the same
        // reason.
        String[] names = new String[mReasons.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = mReasons.get(i).reasonInfo;
        }
        new AlertDialog.Builder(getActivity()).setTitle(R.string.return_goods_reason_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking a reason also ticks the line, so the user does not have to check
                        // the box separately.
                        line.reason = mReasons.get(which);
                        line.checked = true;
                        mAdapter.notifyDataSetChanged();
                    }
                }).show();
    }

    /** Sends the checked lines, each with its reason. */
    protected void commit() {
        // Each checked line becomes a map with keys goodsId, sizeId, num, reasonId. LinkedHashMap
        // keeps that key order in the JSON, e.g.
        // [{"goodsId":"A","sizeId":"S1","num":"1","reasonId":"R2"}].
        List<Map<String, String>> goods = new ArrayList<Map<String, String>>();
        for (ReturnLine line : mLines) {
            if (!line.checked) {
                continue;
            }
            // The first checked line without a reason aborts the whole commit with a tip; nothing
            // is sent.
            if (line.reason == null) {
                CartSupport.showTip(getActivity(), getString(R.string.return_goods_no_reason));
                return;
            }
            Map<String, String> g = new LinkedHashMap<String, String>();
            g.put("goodsId", line.product.goodsId);
            g.put("sizeId", line.product.sizeId);
            g.put("num", line.product.num);
            g.put("reasonId", line.reason.reasonId);
            goods.add(g);
        }
        // Also reached when mOrder was null, since no lines exist then.
        if (goods.isEmpty()) {
            CartSupport.showTip(getActivity(), getString(R.string.return_goods_none_checked));
            return;
        }
        CartSupport.showProgress(getActivity());
        mReturnController.commitReturn(getActivity(), mOrder.orderSn, new Gson().toJson(goods));
    }

    /** The order's lines: name and size, the check box and the reason, or "cannot go back". */
    protected class LinesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLines.size();
        }

        @Override
        public ReturnLine getItem(int position) {
            return mLines.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, as rows have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_return_goods_item, parent, false);
            }
            final ReturnLine line = getItem(position);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.return_goods_cb);
            TextView reason = (TextView) convertView.findViewById(R.id.return_goods_reason_tv);
            // The old listener is removed before setChecked, so a recycled row does not write this
            // line's state into the line it showed before.
            check.setOnCheckedChangeListener(null);
            check.setText(line.product.name);
            check.setChecked(line.checked);
            // Rows that cannot go back keep a disabled box, so checked can only become true there
            // through the dialog, which they do not offer.
            check.setEnabled(line.canBack);
            ((TextView) convertView.findViewById(R.id.return_goods_size_tv)).setText(line.product.sizeName);
            if (line.canBack) {
                reason.setText(line.reason == null ? getString(R.string.return_goods_choose_reason) : line.reason.reasonInfo);
                reason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseReason(line);
                    }
                });
            } else {
                reason.setText(R.string.return_goods_cannot_back);
                // The click listener is cleared so a recycled row that last showed a returnable
                // line does not open the dialog.
                reason.setOnClickListener(null);
            }
            // The listener is attached only after the state is set, so it records only real user
            // toggles.
            check.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                    line.checked = isChecked;
                }
            });
            return convertView;
        }
    }
}
