/*
 * Lists collected goods loaded from CollectionsHelper, pairs each one with stock details fetched
 * from the server by size id, and lets the user delete a row by swiping, add one item to the cart,
 * or add them all. goodsList and serverGoodsList are handed to the adapter in initData and changed
 * in place, so each change is followed by notifyDataSetChanged. onResume reloads both lists
 * whenever the fragment comes back. SaleTimerManager callbacks fill a countdown header and decide
 * whether the bottom add-all bar shows. The add-all path counts asynchronous Cart callbacks in
 * shared fields and reports once all of them have answered.
 */
package com.jalsalia.flower.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.control.brand.BrandCreator;
import com.jalsalia.flower.model.entity.GoodsCollectionRecord;
import com.jalsalia.flower.model.entity.GoodsTable;
import com.jalsalia.flower.product.ProductDetails;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;
import com.jalsalia.flower.ui.activity.CollectionsActivity;
import com.jalsalia.flower.ui.adapter.CollectedGoodsAdapter;
import com.jalsalia.flower.ui.widget.IconizedTextView;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.SaleTimerManager;
import com.jalsalia.flower.utils.TimeUtils;
import com.jalsalia.flower.utils.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class CollectedGoodsFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, SaleTimerManager.ITimerObserver {
    /**
     * goodsList holds the stored records in stored order. serverGoodsList holds the matching
     * server details in the same order, with null where a record has no match. It can be shorter
     * while a request is pending.
     */
    private List<GoodsCollectionRecord> goodsList = new ArrayList<GoodsCollectionRecord>();
    private List<ProductDetailsInfo> serverGoodsList = new ArrayList<ProductDetailsInfo>();

    private ImageView ivNoCollections;
    private ImageView ivGoCollecting;
    private SwipeMenuListView listView;
    private TextView tvNumCollected;
    private Button btAddAll2Cart;
    private RelativeLayout rlBottom;
    private CollectedGoodsAdapter adapter = new CollectedGoodsAdapter();
    private CollectionsHelper collectionsHelper = CollectionsHelper.instance();
    private View header;
    private ImageView mDownTimeIcon;
    private ImageView mDownTimeTip;
    private IconizedTextView mDownTime;
    /**
     * Counters for the add-all batch, reset on each add-all click and raised by each Cart
     * callback; showAddAll2CartTip reads them to know when the batch is done.
     */
    private int addAllProcessedNum = 0;
    private int addAllSucceedNum = 0;
    /**
     * Holds the message of the most recent failed add in the batch; only the last failure is
     * shown.
     */
    private String failed2AddAllMessage;

    @Override
    public void onStart() {
        super.onStart();
        CpPage page = new CpPage(Cp.page.WISH_PRODUCT_LIST_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_collected_goods;
    }

    @Override
    protected void initView(View rootView) {
        ivNoCollections = (ImageView) rootView.findViewById(R.id.ivNoCollections);
        ivGoCollecting = (ImageView) rootView.findViewById(R.id.ivGoCollecting);
        listView = (SwipeMenuListView) rootView.findViewById(R.id.listView);
        tvNumCollected = (TextView) rootView.findViewById(R.id.tvNumCollected);
        btAddAll2Cart = (Button) rootView.findViewById(R.id.btAddAll2Cart);
        rlBottom = (RelativeLayout) rootView.findViewById(R.id.rlBottom);
        header = View.inflate(getActivity(),R.layout.header_collected_goods,null);
        listView.addHeaderView(header);
        mDownTimeIcon = (ImageView) header.findViewById(R.id.iv_onsale_icon);
        mDownTimeTip = (ImageView) header.findViewById(R.id.iv_onsale_tip);
        mDownTime = (IconizedTextView) header.findViewById(R.id.itv_onsale_remaining_time);
    }

    @Override
    protected void initListener() {
        ivGoCollecting.setOnClickListener(this);
        btAddAll2Cart.setOnClickListener(this);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        collectionsHelper.deleteCollectedGoods(goodsList.get(position));
                        if(position < goodsList.size()){
                            goodsList.remove(position);
                        }
                        if(position < serverGoodsList.size()){
                            serverGoodsList.remove(position);
                        }
                        adapter.notifyDataSetChanged();
                        setViewsVisibility();
                        break;
                }
                return false;
            }
        });
        adapter.setAdd2CartBtnClickedListener(new CollectedGoodsAdapter.Add2CartBtnClickedListener() {
            @Override
            public void add2CartBtnClicked(final View view) {
                // Expects the clicked button to carry its GoodsCollectionRecord as its tag; any
                // other tag fails the cast.
                final GoodsCollectionRecord goodsCollectionRecord = (GoodsCollectionRecord) view
                        .getTag();
                ((CollectionsActivity) getActivity()).add2CartBtnClicked(view);
                // The activity is told about the click before the request answers, so its reaction
                // happens whatever the outcome; a failed add only shows the server's message.
                Cart.addToCart(getActivity(), goodsCollectionRecord.sizeId, "1", new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        super.onFailed(status);
                        ToastUtils.showToast(status.getMessage());
                    }
                });
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list has one header view, so position 1 maps to goodsList index 0; the header at
        // position 0 is ignored.
        if (position >= 1 && position - 1 < goodsList.size()) {
            ProductDetails.enterProductDetails(getActivity(),goodsList.get(position-1).productDetailsInfo.goods.gid);
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        adapter.setContext(getActivity());
        adapter.setGoodsList(goodsList);
        adapter.setServerGoodsList(serverGoodsList);
        listView.setAdapter(adapter);
        // Builds one swipe action per row: a delete item with a fixed background, width and icon,
        // which becomes index 0 in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.HX_C1)));
                deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.HX_Collections_Goods_DelBtn_Width));
                deleteItem.setIcon(R.drawable.ic_delete_gray);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        // Paired with removeObserver in onDestroy; the timer's onBegin and onTick write to the
        // header views and the bottom bar.
        SaleTimerManager.getInstance().addObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up goods collected or removed on other screens.
        fetchServerGoodsList();
    }

    /**
     * Rebuilds goodsList from storage, updates the views, then asks the server for stock details
     * of all size ids in one request. Each id is prefixed with a comma, so ids 11 and 22 give
     * ",11,22", and substring(1) sends "11,22". With nothing stored no request is made, and
     * serverGoodsList keeps its previous contents.
     */
    private void fetchServerGoodsList() {
        List<GoodsTable> collectionsRecords = collectionsHelper.queryCollectedGoods();
        String sizeIds = "";
        goodsList.clear();
        if (collectionsRecords != null && collectionsRecords.size() > 0) {
            for (GoodsTable record : collectionsRecords) {
                GoodsCollectionRecord goodsCollectionRecord = collectionsHelper.goodsFrom(record.getBody());
                goodsList.add(goodsCollectionRecord);
                sizeIds += "," + goodsCollectionRecord.sizeId;
            }
        }
        // Visibility is updated from the stored records right away, without waiting for the server
        // reply.
        setViewsVisibility();

        if (!TextUtils.isEmpty(sizeIds)) {
            BrandCreator.getBrandController().requestStockDetailList(getActivity(), sizeIds.substring(1), new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    // A null reply changes nothing, so the previously paired details stay in
                    // place.
                    if (data != null) {
                        List<ProductDetailsInfo> temp = new ArrayList<ProductDetailsInfo>();
                        List<ProductDetailsInfo> productList = (List<ProductDetailsInfo>)data;
                        // Reorders the server results to follow goodsList by gid. Each match is
                        // removed from the response, so two records with the same gid take two
                        // distinct entries. The break right after the removal stops iteration over
                        // the changed list. A record with no match gets null, so both lists stay
                        // paired by index.
                        for(GoodsCollectionRecord record : goodsList) {
                            ProductDetailsInfo found = null;
                            for(ProductDetailsInfo product : productList) {
                                if(product.goods.gid == record.productDetailsInfo.goods.gid) {
                                    found = product;
                                    productList.remove(product);
                                    break;
                                }
                            }
                            temp.add(found);
                        }
                        // The list is cleared and refilled rather than replaced, because the
                        // adapter holds this same list object.
                        serverGoodsList.clear();
                        serverGoodsList.addAll(temp);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(VipAPIStatus status) {
                    super.onFailed(status);
                }
            });
        }
    }

    /**
     * Shows the list and count when goods exist, else the empty-state images. The bottom add-all
     * bar appears only when goods exist and the timer reports sale time.
     */
    private void setViewsVisibility() {
        if (goodsList.size() > 0) {
            listView.setVisibility(View.VISIBLE);

            if (SaleTimerManager.getInstance().isSaleTime) {
                rlBottom.setVisibility(View.VISIBLE);
            } else {
                rlBottom.setVisibility(View.GONE);
            }
            ivNoCollections.setVisibility(View.GONE);
            ivGoCollecting.setVisibility(View.GONE);
            // The count is padded with a space on each side, for example " 3 ".
            tvNumCollected.setText(" " + goodsList.size() + " ");
        } else {
            listView.setVisibility(View.GONE);
            rlBottom.setVisibility(View.GONE);
            ivNoCollections.setVisibility(View.VISIBLE);
            ivGoCollecting.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivGoCollecting:
                getActivity().finish();
                break;
            case R.id.btAddAll2Cart:
                // Counters are reset before any request is sent, so callbacks from this batch
                // start counting from zero.
                addAllProcessedNum = 0;
                addAllSucceedNum = 0;
                CollectionsHelper collectionsHelper = CollectionsHelper.instance();
                List<GoodsTable> records = collectionsHelper.queryCollectedGoods();
                if (records != null && records.size() > 0) {
                    // The progress indicator is shown only when there are stored goods;
                    // showAddAll2CartTip hides it once every callback has answered.
                    SDKSupport.getSDKSupport().showProgress(getActivity());
                    for (int i = 0; i < records.size(); i++) {
                        GoodsCollectionRecord goodsCollectionRecord = collectionsHelper.goodsFrom(records.get(i).getBody());
                        Cart.addToCart(getActivity(), goodsCollectionRecord.sizeId, "1", new VipAPICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                super.onSuccess(data);
                                addAllProcessedNum++;
                                addAllSucceedNum++;
                                showAddAll2CartTip();
                            }

                            @Override
                            public void onFailed(VipAPIStatus status) {
                                super.onFailed(status);
                                addAllProcessedNum++;
                                // A failure still raises the processed count, so the batch can
                                // finish even when some adds fail.
                                failed2AddAllMessage = status.getMessage();
                                showAddAll2CartTip();
                            }
                        });
                    }
                }
                // The event is recorded on every add-all click, including when nothing is stored.
                CpEvent.trig(Cp.event.ALL_ADD_CART_EVENT);
                break;
        }
    }

    private void showAddAll2CartTip() {
        // The batch counts as finished when the processed count equals the number of listed goods.
        // For example, with 3 goods where 2 adds succeed and 1 fails, the third callback gives
        // processed 3, so progress is hidden, the failure message is shown, the list is refetched,
        // and since 2 succeeded the activity is told once.
        if (addAllProcessedNum == goodsList.size()) {
            SDKSupport.getSDKSupport().hideProgress(getActivity());

            // Any failure triggers a refetch, so the rows show fresh stock details after some adds
            // fail.
            if (addAllSucceedNum < addAllProcessedNum) {
                ToastUtils.showToast(failed2AddAllMessage);
                fetchServerGoodsList();
            }
            // The activity is told once for the whole batch, with the add-all button as the view,
            // and only if at least one add succeeded.
            if (addAllSucceedNum > 0) {
                ((CollectionsActivity) getActivity()).add2CartBtnClicked(btAddAll2Cart);
            }
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{"action_show_begin_sale_dialog" ,
                "action_day_sale_end" , "action_night_sale_end"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // After the base handler, a sale start or end broadcast only makes the adapter rebind its
        // rows; the lists themselves are not reloaded.
        super.onReceiveBroadcast(action, intent);
        if ("action_show_begin_sale_dialog".equals(action)
                || "action_day_sale_end".equals(action)
                || "action_night_sale_end".equals(action)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilTool.unbindDrawables(mRootView);
        // Removing the observer stops timer callbacks into this fragment after its views are
        // unbound.
        SaleTimerManager.getInstance().removeObserver(this);
    }

    @Override
    public void onBegin(int period) {
        // Both branches set the same icon and pick the day or night tip image; each re-checks sale
        // time for the bottom bar, but only when goods exist, since an empty list already hides
        // it.
        if (SaleTimerManager.getInstance().isMorningTime) {
            mDownTimeIcon.setImageResource(R.drawable.ic_onsale_over_radish);
            mDownTimeTip.setImageResource(R.drawable.ic_onsale_day_over_tip);

            if (goodsList.size() > 0) {
                if (SaleTimerManager.getInstance().isSaleTime) {
                    rlBottom.setVisibility(View.VISIBLE);
                } else {
                    rlBottom.setVisibility(View.GONE);
                }
            }
        } else {
            mDownTimeIcon.setImageResource(R.drawable.ic_onsale_over_radish);
            mDownTimeTip.setImageResource(R.drawable.ic_onsale_night_over_tip);
            if (goodsList.size() > 0) {
                if (SaleTimerManager.getInstance().isSaleTime) {
                    rlBottom.setVisibility(View.VISIBLE);
                } else {
                    rlBottom.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished, int period, String saleStatus) {
        // Shows the remaining milliseconds as hours, minutes and seconds with the given pattern;
        // the second argument is passed through to IconizedTextView.
        mDownTime.setText(TimeUtils.formatTimeInterval(millisUntilFinished, "H小时m分s秒"), true);
    }

    @Override
    public void onFinish() {
    }
}
