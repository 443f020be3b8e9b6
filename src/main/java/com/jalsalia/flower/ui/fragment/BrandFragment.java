/*
 * Displays a brand page made of a cover image, an optional brand name block and a list of the
 * brand's goods fetched from the network. newInstance stores the Brand in the arguments. initView
 * builds the list with a transparent spacer header and a load-more footer. initListener measures
 * the content height once, sizes the header to half of it and attaches the scroll handling.
 * initData reads the Brand back, picks the header style and starts the first goods request.
 * Scrolling moves the name block at a slower rate than the list and asks for more goods when the
 * last row is reached. The right title-bar button shares the brand with a cached cover image, and
 * sale-end broadcasts can send the user back to HomeActivity.
 */
package com.jalsalia.flower.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.control.brand.BrandCreator;
import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.model.entity.BrandGoods;
import com.jalsalia.flower.notification.NoticationUtils;
import com.jalsalia.flower.product.utils.ProductUtils;
import com.jalsalia.flower.ui.activity.BrandActivity;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.ui.activity.ICartNoticationListener;
import com.jalsalia.flower.ui.adapter.BrandGoodsAdapter;
import com.jalsalia.flower.utils.Logger;
import com.jalsalia.flower.utils.UtilTool;
import com.jalsalia.flower.utils.cache.ImageLoader;
import com.jalsalia.flower.utils.cache.ImageLoaderListener;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BrandFragment extends BaseFragment {

    private static final String SPECIALSESSION = "SPECIALSESSION";

    private RelativeLayout flRoot;
    private ImageView ivCover;

    private RelativeLayout rlBrandType;
    private ImageView ivBrandLogoBg;
    private ImageView ivBrandLogo;
    private TextView tvBrandName;
    private TextView tvBrandDesc;

    private ListView listView;

    private View headerView;
    private View footerView;


    /**
     * Set on the first scroll-state change, so the parallax in onScroll skips any calls made
     * before a scroll state has been reported.
     */
    boolean touched = false;
    /**
     * initListener replaces this as the list's listener with a wrapper that forwards both
     * callbacks to it, so this logic still runs.
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            touched = true;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (touched && view != null && headerView != null) {
                int top = headerView.getTop();
                // Acts only while part of the header is still on screen; top goes from 0 down to
                // minus the header height.
                if (top > -headerView.getHeight()) {
                    int tranY;
                    // Two-slope parallax. For the first quarter of the header the name block moves
                    // half the scroll distance; after that it moves with the list, offset by h/8.
                    // Both formulas give -h/8 at top = -h/4, so the block does not jump. With h =
                    // 400, top -100 gives -50 and top -200 gives -150.
                    if (top > -headerView.getHeight() / 4) {
                        tranY = top / 2;
                    } else {
                        tranY = top + headerView.getHeight() / 8;
                    }

                    if (rlBrandType.getVisibility() == View.VISIBLE) {
                        rlBrandType.setTranslationY(tranY);
                    }

                    // Reaches 1 once half the header has scrolled off, for example top -200 with h
                    // = 400. It is clamped to the range 0 to 1 and is only logged.
                    float alfa = (float) (-top) / headerView.getHeight() * 2;
                    if (alfa < 0) {
                        alfa = 0;
                    }
                    if (alfa > 1) {
                        alfa = 1;
                    }

                    Logger.d("onScroll", "vBlur's alpha: " + alfa);

                }
            }
        }
    };

    /**
     * Static so that a later instance can size its header in initView before its own layout has
     * run; the layout listener writes it.
     */
    private static int contentHeight;

    /**
     * Adapter index of the last visible row, computed in onScroll and checked when scrolling
     * stops.
     */
    private int lastItemIndex;
    private BrandGoodsAdapter adapter = new BrandGoodsAdapter();

    private Brand brand;

    private AQuery aq = null;


    private int productsPage = 0;

    /**
     * The adapter holds this same list object, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<BrandGoods> goodsList = new ArrayList<BrandGoods>();

    /**
     * Set only when the brand has a non-empty background image; the share button does nothing
     * while this is empty.
     */
    private String mBarndImageUrl = "";

    /**
     * Time of the last accepted share click, used by the 3-second guard in onRightClicked.
     */
    private long mClickExitTime = 0;

    /**
     * initData reads the Brand back from the arguments using the same key.
     */
    public static BrandFragment newInstance(Brand session) {
        BrandFragment f = new BrandFragment();

        Bundle b = new Bundle();
        b.putSerializable(SPECIALSESSION, session);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page view is logged only once brand has been set. The property is a hand-built JSON
        // string, so brand id 12 gives {"pt_brand_id":"12"}.
        if (brand != null) {
            CpPage cpPage = new CpPage(Cp.page.COMMODITY_LIST_PAGE);
            String value = "{\"pt_brand_id\":\"" + brand.brandId + "\"}";
            CpPage.property(cpPage, value);
            CpPage.enter(cpPage);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_brand;
    }

    @Override
    protected void initView(View rootView) {
        flRoot = (RelativeLayout) rootView.findViewById(R.id.flRoot);
        ivCover = (ImageView) rootView.findViewById(R.id.ivCover);

        rlBrandType = (RelativeLayout) rootView.findViewById(R.id.rlBrandType);
        ivBrandLogoBg = (ImageView) rootView.findViewById(R.id.ivBrandLogoBg);
        ivBrandLogo = (ImageView) rootView.findViewById(R.id.ivBrandLogo);
        tvBrandName = (TextView) rootView.findViewById(R.id.tvBrandName);
        tvBrandDesc = (TextView) rootView.findViewById(R.id.tvBrandDesc);

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setSelector(new ColorDrawable(getResources().getColor(R.color.HX_Transparent)));
        adapter.setContext(getActivity());
        adapter.setGoodsList(goodsList);
        listView.setOnScrollListener(onScrollListener);

        headerView = new View(getActivity());
        headerView.setAlpha(0);
        // Before the first layout this uses the height an earlier instance stored. For the very
        // first instance the value is 0, and the header keeps its default height until the layout
        // listener sets it.
        if (contentHeight != 0) {
            headerView.setMinimumHeight(contentHeight / 2);
        }
        listView.addHeaderView(headerView);

        // Stays hidden until a paged request is running.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        listView.setAdapter(adapter);

    }

    @Override
    protected void initListener() {
        // Runs once. On the first layout with a non-zero height it stores the content height,
        // sizes the header to half of it, places the name block and then removes itself.
        flRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (bottom - top > 0) {
                    contentHeight = flRoot.getHeight();
                    headerView.setMinimumHeight(contentHeight / 2);

                    if (rlBrandType.getVisibility() == View.VISIBLE) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlBrandType.getLayoutParams();
                        // Centres the name block in the half-height header, with the title bar
                        // height added. Content 1200, block 200 and title bar 100 give (600 - 200
                        // + 100) / 2 = 250.
                        lp.topMargin = (contentHeight / 2 - rlBrandType.getHeight() + getSDKTitleBar().getHeight()) / 2;
                        rlBrandType.setLayoutParams(lp);
                    }

                    flRoot.removeOnLayoutChangeListener(this);
                }
            }
        });

        // Replaces the listener set in initView; that listener keeps working because both
        // callbacks are forwarded to it.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                onScrollListener.onScrollStateChanged(view, scrollState);
                // When scrolling stops with the last goods row or the footer visible, this
                // requests another page.
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState &&
                        lastItemIndex >= adapter.getCount() - 1) {
                    fetchProductList(brand.brandId, true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Subtracts one to turn a count into a list position and one more for the header
                // view, which gives an adapter index. With 10 goods, first visible 5 and 6 rows
                // visible, the result is 9 = getCount() - 1, which triggers a fetch.
                lastItemIndex = firstVisibleItem + visibleItemCount - 1 - 1;
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        brand = (Brand) getArguments().getSerializable(SPECIALSESSION);
        // 品牌样式由第一个标签决定
        int brand_type = 1;
        // The first label's id picks the style. Other ids, or no labels at all, keep style 1, and
        // only style 1 shows the name block.
        if (brand.labelList != null && brand.labelList.size() > 0) {
            if (brand.labelList.get(0).labelId == 75) {
                brand_type = 1;
            } else if (brand.labelList.get(0).labelId == 77) {
                brand_type = 2;
            } else if (brand.labelList.get(0).labelId == 76) {
                brand_type = 3;
            }
        }
        if (1 == brand_type) {
            rlBrandType.setVisibility(View.VISIBLE);
            tvBrandName.setText(brand.brandName);
            tvBrandDesc.setText(brand.agio);
            // An empty logo URL falls back to the bundled default logo.
            if (!TextUtils.isEmpty(brand.logoImage)) {
                Glide.with(getActivity()).load(brand.logoImage).into(ivBrandLogo);
            } else {
                ivBrandLogo.setImageResource(R.drawable.ic_default_brand_logo);
            }
        } else if (2 == brand_type) {
            rlBrandType.setVisibility(View.GONE);
        } else if (3 == brand_type) {
            rlBrandType.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(brand.backgroundImage)) {
            mBarndImageUrl = ProductUtils.getImageUrl(brand.backgroundImage, 1);
            ImageLoader.getInstance().DisplayImage("" + ProductUtils.getImageUrl(brand.backgroundImage, 1), R.drawable.ic_default_brand, ivCover, new ImageLoaderListener() {
                @Override
                public void onLoadingComplete(ImageView imageView, Bitmap bitmap) {
                }
            });
        }

        // The first load is not paged, so the footer stays hidden.
        fetchProductList(brand.brandId, false);

    }

    /**
     * An unpaged call does nothing once goods are loaded, while a paged call always sends a
     * request. A non-empty result replaces the whole list rather than appending to it, and a null
     * or empty result leaves the list unchanged. The footer is hidden again on both success and
     * failure.
     */
    public void fetchProductList(int brandId, final boolean page) {
        if (page) {
            footerView.setVisibility(View.VISIBLE);
        }

        //自定义品牌页逻辑处理
        if (goodsList.isEmpty() || page) {
            BrandCreator.getBrandController().requestProductList(getActivity(), brandId, page, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    if (data != null) {
                        List<BrandGoods> resultList = (List<BrandGoods>) data;
                        if (!resultList.isEmpty()) {
                            goodsList.clear();
                            goodsList.addAll(resultList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    footerView.setVisibility(View.GONE);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    super.onFailed(error);

                    footerView.setVisibility(View.GONE);
                }
            });
        }
    }


    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        getActivity().finish();
    }

    @Override
    public void onRightClicked() {
        //取消连击
        long time = System.currentTimeMillis();

        // Clicks within 3000 ms of the last accepted one are ignored. For example, a click at t=0
        // is accepted, one at t=2000 is ignored and one at t=3500 is accepted.
        if (time - this.mClickExitTime <= 3000L) {
            return;
        }

        // The time is stored before the data check, so a click with no brand or no image still
        // starts a new 3-second window.
        mClickExitTime = time;

        if (brand == null || StringUtils.isEmpty(mBarndImageUrl)) {
            //没有数据 不处理
            return;
        }

        // Uses a cached copy of the cover image, or the default image path when no copy can be
        // made.
        String sharePicPath = getShareImg(getActivity(), mBarndImageUrl);

        SceneContentParam sceneParam = new SceneContentParam();
        sceneParam.sceneSession = "555a980541483";
        sceneParam.params = "a=" + brand.brandName;

        //专属页分享
        ShareAgentCreator.getShareController().startShare(
                getActivity(),
                sharePicPath,
                "http://share.example/#brand?warehouse=" + AppConfig.WAREHOUSE_KEY + "&brandId=" + brand.brandId,
                sceneParam, null, null);
    }

    /**
     * Keeps the extension after the last dot, so a URL ending in "cover.jpg" gives the file name
     * "share_tmp.jpg". With no dot, or a dot only at index 0, the file step is skipped. The
     * default path is returned whenever no existing file results.
     */
    private String getShareImg(Context context, String imgUrl) {
        String resultPath = null;

        if (!TextUtils.isEmpty(imgUrl)) {
            int index = imgUrl.lastIndexOf(".");
            if (index > 0) {
                String type_name = imgUrl.substring(index);
                String fileName = "share_tmp" + type_name;
                File file = new AQuery(context).makeSharedFile(imgUrl, fileName);

                if (file != null && file.exists()) {
                    resultPath = file.getPath();
                }
            }

        }

        if (resultPath == null) {
            resultPath = UtilTool.getDefaultImgPath(context);
        }
        return resultPath;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds drawables from the whole root view tree when the fragment is destroyed.
        UtilTool.unbindDrawables(mRootView);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////BROADCAST ACTIONS
    @Override
    protected String[] provideBroadcastActions() {
        // Both sale-end actions are delivered to onReceiveBroadcast below.
        return new String[]{"action_day_sale_end", "action_night_sale_end"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        //处理卖场结束的意图
        if ("action_day_sale_end".equals(action) ||
                "action_night_sale_end".equals(action)) {

            // The dialog is shown only when getAppRunningCode returns 0 and the returned top class
            // name equals BrandActivity's full class name.
            int appState = UtilTool.getAppRunningCode(getActivity());
            if (0 == appState) {
                String pkgName = UtilTool.getTopClassName(getActivity(), appState);
                if (pkgName.equals(BrandActivity.class.getName())) {
                    NoticationUtils.showDialog(getActivity(), getString(R.string.sale_end_tip),
                            "", getString(R.string.go_view),
                            new ICartNoticationListener() {

                                @Override
                                public void onClickOK() {
                                    // 退出到首页
                                    Intent intentBronch = new Intent(getActivity(), HomeActivity.class);
                                    // CLEAR_TOP together with SINGLE_TOP returns to an existing
                                    // HomeActivity and closes the activities above it, instead of
                                    // creating a new HomeActivity.
                                    intentBronch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intentBronch);
                                }

                                @Override
                                public void onClickCancle() {

                                }
                            });
                }
            }
        }

        // The base class is called for every action, after the local handling.
        super.onReceiveBroadcast(action, intent);
    }

}
