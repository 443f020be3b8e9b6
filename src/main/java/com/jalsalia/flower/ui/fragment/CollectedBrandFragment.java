/*
 * Shows the user's collected brands as a list loaded from CollectionsHelper, with an advertisement
 * header and a sale countdown header above it, or an empty-state image pair when nothing is
 * collected. initView builds both headers, and initData binds the adapter to the shared brandList,
 * loads it and registers with SaleTimerManager, whose onBegin and onTick callbacks fill the
 * countdown header. Tapping a brand row opens BrandActivity for that brand. When a day or night
 * sale-end broadcast arrives, the stored collection is cleared and the list reloaded, sometimes
 * after a dialog.
 */
package com.jalsalia.flower.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.model.entity.CollectionsRecord;
import com.jalsalia.flower.notification.NoticationUtils;
import com.jalsalia.flower.ui.activity.BrandActivity;
import com.jalsalia.flower.ui.activity.CollectionsActivity;
import com.jalsalia.flower.ui.activity.ICartNoticationListener;
import com.jalsalia.flower.ui.adapter.CollectedBrandAdapter;
import com.jalsalia.flower.ui.widget.RadishListView;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.Logger;
import com.jalsalia.flower.utils.SaleTimerManager;
import com.jalsalia.flower.utils.TimeUtils;
import com.jalsalia.flower.utils.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class CollectedBrandFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, SaleTimerManager.ITimerObserver {
    /**
     * Handed by reference to the adapter in initData and refilled in place by
     * fetchCollectedBrandList, so the adapter sees every reload without being given a new list.
     */
    private List<Brand> brandList = new ArrayList<Brand>();
    private ImageView ivNoCollections;
    private ImageView ivGoCollecting;
    private RadishListView listView;
    private CollectedBrandAdapter adapter = new CollectedBrandAdapter();
    private CollectionsHelper collectionsHelper = CollectionsHelper.instance();
    private View advertise;
    private View header;
    private ImageView mDownTimeIcon;
    private TextView mDownTimeTip;
    private TextView mDownTime;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_collected_brand;
    }

    @Override
    public void onStart() {
        super.onStart();
        CpPage page = new CpPage(Cp.page.WISH_BRAND_LIST_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected void initView(View rootView) {
        ivNoCollections = (ImageView) rootView.findViewById(R.id.ivNoCollections);
        ivGoCollecting = (ImageView) rootView.findViewById(R.id.ivGoCollecting);

        listView = (RadishListView) rootView.findViewById(R.id.listView);
        // The advertisement header is added before the countdown header, so they take list
        // positions 0 and 1 and brand rows start at position 2, which is the offset onItemClick
        // subtracts.
        advertise = View.inflate(getActivity(),R.layout.advertise_content,null);
        listView.addHeaderView(advertise);
        // A failure while creating the advertisement is only logged, so the rest of the view setup
        // still runs and the list works without an ad.
        try {
            AdvertiseFragment.newInstance(getActivity(),getChildFragmentManager(),R.id.advertise_content,null,"443");
        }catch (Exception ex){
            Logger.e(this.getClass().getName(), ex.getMessage());
        }
        header = View.inflate(getActivity(),R.layout.header_collected_brand,null);
        listView.addHeaderView(header);
        mDownTimeIcon = (ImageView) header.findViewById(R.id.iv_onsale_icon);
        mDownTimeTip = (TextView) header.findViewById(R.id.tv_onsale_tip);
        mDownTime = (TextView) header.findViewById(R.id.itv_onsale_remaining_time);
    }

    @Override
    protected void initListener() {
        ivGoCollecting.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        adapter.setContext(getActivity());
        adapter.setBrandList(brandList);
        listView.setAdapter(adapter);
        // Runs after the adapter is attached, so the notifyDataSetChanged inside the load reaches
        // the list view.
        fetchCollectedBrandList();
        // Paired with removeObserver in onDestroy; from here on the timer may call onBegin and
        // onTick, which write to the header views found in initView.
        SaleTimerManager.getInstance().addObserver(this);
    }

    /**
     * Rebuilds brandList from the stored collection records, converting each record to a Brand,
     * then toggles between the list and the empty-state images. A null or empty query result
     * leaves the list empty, which shows the empty state.
     */
    private void fetchCollectedBrandList() {
        List<CollectionsRecord> collectionsRecords = collectionsHelper.queryCollectedBrand();
        brandList.clear();
        if (collectionsRecords != null && collectionsRecords.size() > 0) {
            for (CollectionsRecord record : collectionsRecords) {
                brandList.add(collectionsHelper.brandFrom(record));
            }
        }
        adapter.notifyDataSetChanged();
        if (brandList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            ivNoCollections.setVisibility(View.GONE);
            ivGoCollecting.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            ivNoCollections.setVisibility(View.VISIBLE);
            ivGoCollecting.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position counts the two header views. For example, position 2 maps to brandList index 0;
        // positions 0 and 1 are the headers and are ignored, as is any position past the last
        // brand.
        if (position >= 2 && position - 2 < brandList.size()) {
            Intent intent = new Intent(getActivity(), BrandActivity.class);
            intent.putExtra("brand", brandList.get(position - 2));
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivGoCollecting:
                // The empty-state button just closes the hosting activity and returns to the
                // previous screen.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilTool.unbindDrawables(mRootView);
        // Removing the observer stops the timer from calling back into this fragment after its
        // views are unbound.
        SaleTimerManager.getInstance().removeObserver(this);
    }

    @Override
    public void onBegin(int period) {
        // Both branches set the same icon and differ only in the tip text, which is chosen by
        // whether the timer reports the day session.
        if (SaleTimerManager.getInstance().isMorningTime) {
            mDownTimeIcon.setImageResource(R.drawable.ic_onsale_begin_radish);
            mDownTimeTip.setText("距日间场结束");
        } else {
            mDownTimeIcon.setImageResource(R.drawable.ic_onsale_begin_radish);
            mDownTimeTip.setText("距夜间场结束");
        }
    }

    @Override
    public void onTick(long millisUntilFinished, int period, String saleStatus) {
        // Renders the remaining milliseconds of the current session as hours, minutes and seconds
        // using the given pattern.
        mDownTime.setText(TimeUtils.formatTimeInterval(millisUntilFinished, "H小时m分s秒"));
    }

    @Override
    public void onFinish() {
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"action_day_sale_end" ,
                "action_night_sale_end"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if ("action_day_sale_end".equals(action) ||
                "action_night_sale_end".equals(action)) {
            // A dialog is shown only when the running code is 0 and the top activity is
            // CollectionsActivity; in every other case the collection is cleared and reloaded
            // silently.
            int runningCode = UtilTool.getAppRunningCode(getActivity());
            if (runningCode == 0) {
                String topClassName = UtilTool.getTopClassName(getActivity(), runningCode);
                if (topClassName.equals(CollectionsActivity.class.getName())) {
                    NoticationUtils.showDialog(getActivity(), getString(R.string.sale_end_tip), "", getString(R.string.go_view), new ICartNoticationListener() {
                        @Override
                        public void onClickOK() {
                            // Both dialog buttons clear the collection and reload, so the list
                            // empties either way; confirming also closes the activity.
                            CollectionsHelper.instance().clearCollection();
                            fetchCollectedBrandList();
                            getActivity().finish();
                        }

                        @Override
                        public void onClickCancle() {
                            CollectionsHelper.instance().clearCollection();
                            fetchCollectedBrandList();
                        }
                    });
                } else {
                    CollectionsHelper.instance().clearCollection();
                    fetchCollectedBrandList();
                }
            } else {
                CollectionsHelper.instance().clearCollection();
                fetchCollectedBrandList();
            }
        }
        // The base handler runs after this fragment has reacted to the broadcast.
        super.onReceiveBroadcast(action, intent);
    }
}
