/*
 * Shows one brand as a full-screen page: a cover image sits behind a ListView whose first row is a
 * header at least as tall as the content area, so the goods list only appears once the user
 * scrolls up. initData reads the Brand from the arguments, fills the texts and images, asks
 * CollectionsHelper whether the brand is collected, and fetches goods only in that case. Scrolling
 * the list fades in a blurred copy of the cover and shifts the brand block for a parallax effect.
 * The host activity calls onPageSelected when the page shows, and calls collectStatusChanging and
 * then collectStatusChanged when the user collects the brand. contentHeight and collectBtnHeight
 * are static, so a height measured by one instance is reused by all later ones.
 */
package com.jalsalia.flower.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.Cp;
import com.jalsalia.flower.control.brand.BrandCreator;
import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.model.entity.BrandGoods;
import com.jalsalia.flower.ui.activity.MainActivity;
import com.jalsalia.flower.ui.adapter.BrandPageGoodsAdapter;
import com.jalsalia.flower.ui.widget.BlurDrawable2;
import com.jalsalia.flower.ui.widget.BlurredCircleImageView;
import com.jalsalia.flower.ui.widget.CollectButton;
import com.jalsalia.flower.utils.CollectionsHelper;
import com.jalsalia.flower.utils.Logger;
import com.jalsalia.flower.utils.UtilTool;
import com.jalsalia.flower.utils.cache.ImageLoader;
import com.jalsalia.flower.utils.cache.ImageLoaderListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * initData and initListener use views that initView looks up, so the base class must call initView
 * before them.
 */
public class BrandPageFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "BrandPageFragment";
    private RelativeLayout flRoot;
    private ImageView ivCover;
    private RelativeLayout rlBrandType;
    private BlurredCircleImageView ivBrandLogoBg;
    private ImageView ivBrandLogo;
    private TextView tvBrandName;
    private TextView tvBrandDesc;
    private ListView listView;
    private View headerView;
    private View footerView;
    private ImageView vBlur;
    private FrameLayout flCollect_;
    private ImageView ivCollect_;
    private CollectButton btnCollectBg_;

    private BlurDrawable2 blurDrawable;

    /**
     * Stays false until the first scroll state change, so onScroll ignores the callbacks the
     * ListView makes during layout before the user has scrolled.
     */
    boolean touched = false;
    private ImageLoader imageLoader;

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    public static final String BRAND = "BRAND";

    /**
     * Each fragment has its own adapter; initView attaches it only if the list has none yet.
     */
    private BrandPageGoodsAdapter adapter = new BrandPageGoodsAdapter();

    /**
     * 当前商品列表的数据的页数
     */
    private int productsPage = 0;

    /**
     * 品牌的信息
     */
    public Brand brand;

    /**
     * The adapter is given this same list object, so the fetch callbacks append here and then call
     * notifyDataSetChanged to update the screen.
     */
    private List<BrandGoods> goodsList = new ArrayList<BrandGoods>();

    /**
     * Page-number image: setPageNum picks its drawable and animatePageNum fades it in and out.
     */
    private ImageView mPageNum;

    /**
     * Zero-based page position taken from the PAGE argument.
     */
    private int pageIndex;

    private CollectionsHelper collectionsHelper = CollectionsHelper.instance();

    /**
     * Static, so once any instance has measured flRoot, later instances see a nonzero value and in
     * initView reuse it after a 250 ms delay instead of waiting for a layout change.
     */
    public static int contentHeight;
    /**
     * Static like contentHeight and recorded in the same delayed step in initData.
     */
    public static int collectBtnHeight;

    /**
     * All delayed steps in this class are posted here, so they run on the thread that created the
     * fragment.
     */
    private Handler mHandler = new Handler();

    public static final String PAGE = "PAGE";

    /**
     * Packs the brand as a Serializable and the page index into the arguments that initData reads.
     */
    public static BrandPageFragment newInstance(Brand brand, int page) {
        BrandPageFragment fragment = new BrandPageFragment();
        Bundle data = new Bundle();
        data.putSerializable(BRAND, brand);
        data.putInt(PAGE, page);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * 是否已经收藏了 如果收藏了 则显示 商品的列表
     */
    private boolean collected;

    /**
     * Only stores the flag; the views follow it the next time initCollectBtnStatusAndPosition
     * runs, for example from onPageSelected.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * Animated switch to the collected layout: blurs the cover, enables the list, shows the
     * collect frame, moves the list up and slides the frame's bottom margin to 0. It must run
     * before collectStatusChanged, because the frame animation only plays while the button is not
     * yet marked collected.
     */
    public void collectStatusChanging() {
        Logger.d(getClass().getName(), "collectStatusChanging");
        //设置 高斯模糊
        blurBackground();
        //list 点击可用
        listView.setEnabled(true);

        //收藏按钮
        flCollect_.setVisibility(View.VISIBLE);
        //显示 收藏的图标
        ivCollect_.setImageResource(R.drawable.ic_collected);

        //listView 的位置变化
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // Pulls the list up by half the button margin plus one pixel; for a 40 px dimension that
        // is -40 / 2 - 1 = -21 px.
        params.topMargin = (-getActivity().getResources().getDimensionPixelSize(R.dimen.HX_CollectBtn_Margin)) / 2 - 1;
        listView.setLayoutParams(params);

        /**
         * 将collect按钮的bottomMargin渐变为0
         */
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // Each frame starts from the current margin, not from the initial one, so the
                // margin moves part of the remaining distance each time. From 40 at time 0.5 it
                // becomes 40 + (0 - 40) * 0.5 = 20, and it reaches exactly 0 at time 1.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flCollect_.getLayoutParams();
                int end = 0;
                params.bottomMargin = params.bottomMargin + (int) ((end - params.bottomMargin) * interpolatedTime);
                flCollect_.setLayoutParams(params);
            }
        };
        // 100 ms animation; fillAfter keeps the final state after it ends.
        animation.setDuration(100);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        flCollect_.startAnimation(animation);

        // The one-shot frame animation stops on its last frame, and it only plays when the button
        // is not yet collected, so it does not replay on a page that was already collected.
        if (!btnCollectBg_.isCollected()) {
            btnCollectBg_.setImageResource(R.drawable.anim_collect_button);
            AnimationDrawable animationDrawable = (AnimationDrawable) btnCollectBg_.getDrawable();
            animationDrawable.setOneShot(true);
            animationDrawable.start();
        }

    }

    /**
     * Marks the button as collected and sends the wish event with the brand id placed into a JSON
     * string.
     */
    public void collectStatusChanged() {
        btnCollectBg_.setCollected(true);
        btnCollectBg_.invalidate();
        CpEvent.trig(Cp.event.BRAND_WISH_EVENT, "{\"brand_wish_id\":\"" + brand.brandId +
                "\"}");
    }

    /**
     * 根据 这个btn的状态 确定 ListView  或者 其他 元素的位置
     */
    public void initCollectBtnStatusAndPosition() {
        Logger.d(getClass().getName(), "initCollectBtnStatusAndPosition");
        // When not collected, the list stays disabled, and INVISIBLE keeps the collect frame's
        // space in the header, unlike GONE.
        if (collected) {
            listView.setEnabled(true);
            flCollect_.setVisibility(View.VISIBLE);
            ivCollect_.setImageResource(R.drawable.ic_collected);

        } else {
            listView.setEnabled(false);
            flCollect_.setVisibility(View.INVISIBLE);
            ivCollect_.setImageResource(R.drawable.ic_uncollected);
        }

        btnCollectBg_.setCollected(collected);
        btnCollectBg_.invalidate();

        // Jumps straight to the end state of collectStatusChanging, with the same list top margin
        // and a bottom margin of 0, and without animation.
        if (collected) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            //listView 的上边 设为 按钮 向上排一格
            params.topMargin = (-getResources().getDimensionPixelSize(R.dimen.HX_CollectBtn_Margin)) / 2 - 1;
            listView.setLayoutParams(params);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) flCollect_.getLayoutParams();
            lp.bottomMargin = 0;
            flCollect_.setLayoutParams(lp);
        }


    }

    /**
     * Returns early if the view has not been created yet. Otherwise it syncs the button and
     * layout, shows the page number, and only for collected brands records the page, blurs the
     * cover and loads goods if none are shown yet.
     */
    public void onPageSelected() {
        Logger.d(getClass().getName(), "onPageSelected");
        if (mRootView == null) {
            Logger.d(getClass().getName(), "mRootView == null");
            return;
        }

        if (collected) {
            CpPage cpPage = new CpPage(Cp.page.BRAND_SELECT_COMMODITY_LIST_PAGE);
            CpPage.property(cpPage, "{\"pt_brand_id\":\"" + brand.brandId +
                    "\"}");
            CpPage.enter(cpPage);
        }
        //根据 这个btn的状态 确定 ListView 或者 其他 元素的位置
        initCollectBtnStatusAndPosition();
        //页码的动画
        animatePageNum();

        //高斯模糊
        if (collected) {
            // If the cover is already cached as a non-empty file, it blurs right away; otherwise
            // it shows the image first and blurs 50 ms after the loader reports completion.
            File f = imageLoader.getFile(brand.backgroundImage);
            if (f != null && f.exists() && f.length() > 0) {
                blurBackground();
            } else {
                imageLoader.DisplayImage(brand.backgroundImage, R.color.HX_Grey, ivCover, new ImageLoaderListener() {
                    @Override
                    public void onLoadingComplete(ImageView imageView, Bitmap bitmap) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                blurBackground();
                            }
                        }, 50);
                    }
                });
            }

            // Requests goods only while the adapter is empty, so selecting the same page again
            // does not send a new request.
            if (adapter.getGoodsList() == null || adapter.getGoodsList().size() == 0) {
                productsPage = 0;
                fetchProductList();
            }
        }
    }

    /**
     * Does nothing once the fragment is detached from its activity. The BlurDrawable2 is created
     * once per fragment and bound to ivCover and the background URL, and the result arrives
     * through blurCompleteCallback. When the brand block is visible, the logo background is
     * pointed at the cover at its current position.
     */
    private void blurBackground() {
        Logger.d(getClass().getName(), "blurBackground");
        if (getActivity() != null) {
            if (blurDrawable == null) {
                blurDrawable = new BlurDrawable2(getActivity(), ivCover, brand.backgroundImage);
            }
            blurDrawable.getBlurredBitmapInBackground(blurCompleteCallback);
            if (rlBrandType.getVisibility() == View.VISIBLE) {
                ivBrandLogoBg.setTargetView(ivCover);
                ivBrandLogoBg.setPosition(ivBrandLogoBg.getLeft(), ivBrandLogoBg.getTop());
            }
        }

    }

    /**
     * Puts the blurred bitmap into vBlur; how much of it shows depends on the alpha set in
     * onScroll, which starts at 0.
     */
    private Runnable blurCompleteCallback = new Runnable() {
        @Override
        public void run() {
            vBlur.setImageBitmap(blurDrawable.getBlurredBitmap());
        }
    };

    /**
     * The set's 600 ms duration applies to each child, so the image fades in over 600 ms and then
     * out over 600 ms, and ends fully transparent.
     */
    public void animatePageNum() {
        AnimatorSet as = new AnimatorSet();
        as.setDuration(600);
        as.setInterpolator(new AccelerateDecelerateInterpolator());
        as.play(ObjectAnimator.ofFloat(mPageNum, "alpha", 0, 1)).before(ObjectAnimator.ofFloat(mPageNum, "alpha", 1, 0));
        as.start();
    }

    /**
     * Derives the parallax shift and the blur alpha from the header's top, which goes negative as
     * the list scrolls up.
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
                int y = 0;
                // For a header 800 px tall the threshold is -200. At top -100 the shift is y = -50
                // (half speed). At top -400 it is y = -400 + 100 = -300. At -199 and -200 the two
                // formulas give -99 and -100, so the motion is continuous.
                if (top > -(headerView.getHeight()) / 4) {
                    y = top / 2;
                } else {
                    y = top + headerView.getHeight() / 8;
                }

                //随着下边 图片滑出 上面这个 滑动
                if (rlBrandType.getVisibility() == View.VISIBLE) {
                    rlBrandType.setTranslationY(y);
                    ivBrandLogoBg.setPosition(ivBrandLogoBg.getLeft(), rlBrandType.getTop() + y);
                }

                // For the same 800 px header, top -200 gives alpha 0.5 and top -400 gives 1, so
                // the blur is fully shown after half the header has scrolled; positive tops give
                // 0.
                float alpha = -(float) (top) / headerView.getHeight() * 2;
                if (alpha < 0) {
                    alpha = 0;
                }
                if (alpha > 1) {
                    alpha = 1;
                }
                vBlur.setAlpha(alpha);
            }
        }
    };

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_brand_page;
    }

    /**
     * The header and footer are added before setAdapter, the order older ListView versions
     * require.
     */
    @Override
    protected void initView(View rootView) {
        Logger.d(TAG, "initView");
        flRoot = (RelativeLayout) rootView.findViewById(R.id.flRoot);
        ivCover = (ImageView) rootView.findViewById(R.id.ivCover);
        vBlur = (ImageView) rootView.findViewById(R.id.vBlur);
        // The blurred overlay starts transparent; only scrolling raises its alpha.
        vBlur.setAlpha(0f);

        rlBrandType = (RelativeLayout) rootView.findViewById(R.id.rlBrandType);
        ivBrandLogoBg = (BlurredCircleImageView) rootView.findViewById(R.id.ivBrandLogoBg);
        ivBrandLogo = (ImageView) rootView.findViewById(R.id.ivBrandLogo);
        tvBrandName = (TextView) rootView.findViewById(R.id.tvBrandName);
        tvBrandDesc = (TextView) rootView.findViewById(R.id.tvBrandDesc);

        listView = (ListView) rootView.findViewById(R.id.listView);
        // A transparent selector removes the pressed highlight on rows.
        listView.setSelector(new ColorDrawable(getResources().getColor(R.color.HX_Transparent)));

        adapter.setContext(getActivity());

        listView.setOnScrollListener(onScrollListener);

        //header view
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_brand_page, null, false);

        flCollect_ = (FrameLayout) headerView.findViewById(R.id.flCollect_);
        ivCollect_ = (ImageView) headerView.findViewById(R.id.ivCollect_);
        btnCollectBg_ = (CollectButton) headerView.findViewById(R.id.btnCollectBg_);

        // Reuses the height measured by an earlier instance, setting the header height and
        // returning to the header row 250 ms later.
        if (contentHeight != 0) {
            Logger.d(TAG, "contentHeight != 0");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setHeaderHeight();
                    listView.setSelection(0);
                }
            }, 250);
        }

        listView.addHeaderView(headerView);

        //footer view
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_brand_page_next, null, false);
        footerView.setBackgroundColor(getResources().getColor(R.color.HX_Transparent));
        listView.addFooterView(footerView);

        // The reload listener is set only together with the first adapter assignment.
        if (listView.getAdapter() == null) {
            adapter.setGoodsList(goodsList);
            listView.setAdapter(adapter);
            adapter.setReloadBtnClickedListener(new BrandPageGoodsAdapter.ReloadBtnClickedListener() {
                @Override
                public void reloadBtnClicked(View v) {
                    // A reload fetches the goods again.
                    productsPage = 0;
                    fetchProductList();
                }
            });
        }

        mPageNum = (ImageView) rootView.findViewById(R.id.fragment_page_num_iv);
        // Kept hidden until animatePageNum fades it in.
        mPageNum.setAlpha(0f);

    }

    @Override
    protected void initListener() {
        // Only the footer's next button is wired here; footerView comes from initView.
        footerView.findViewById(R.id.flNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.flNext:
                // Assumes the host is a MainActivity; the cast fails under any other activity.
                MainActivity activity = (MainActivity) getActivity();
                activity.gotoNextBrand();
                break;
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        Logger.d(TAG, "initData savedInstanceState == null" + (savedInstanceState == null));
        imageLoader = ImageLoader.getInstance();

        Bundle data = getArguments();
        brand = (Brand) data.getSerializable(BRAND);
        pageIndex = (int) data.getInt(PAGE);
        setPageNum();

        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "MFDianHei-ExLight.ttf");
        tvBrandName.setTypeface(tf);
        tvBrandDesc.setTypeface(tf);

        // Defaults to 1; only the first label's id can change it to 2 or 3, and any other id or an
        // empty label list keeps 1.
        int brand_type = 1;

        if (brand.labelList != null && brand.labelList.size() > 0) {
            if (brand.labelList.get(0).labelId == 75) {
                brand_type = 1;
            } else if (brand.labelList.get(0).labelId == 77) {
                brand_type = 2;
            } else if (brand.labelList.get(0).labelId == 76) {
                brand_type = 3;
            }
        }

        // Only type 1 shows the brand block with name, discount text and logo. Types 2 and 3 use
        // GONE, which also makes blurBackground and onScroll skip positioning the logo.
        if (1 == brand_type) {
            rlBrandType.setVisibility(View.VISIBLE);

            tvBrandName.setText(brand.brandName);
            tvBrandDesc.setText(brand.agio);

            if (!TextUtils.isEmpty(brand.logoImage)) {
                imageLoader.DisplayImage(brand.logoImage, R.drawable.ic_default_brand_logo, ivBrandLogo);
            }

        } else if (2 == brand_type) {
            rlBrandType.setVisibility(View.GONE);
        } else if (3 == brand_type) {
            rlBrandType.setVisibility(View.GONE);
        }

        //背景大图
        if (!TextUtils.isEmpty(brand.backgroundImage)) {
            imageLoader.DisplayImage(brand.backgroundImage, R.color.HX_Grey, ivCover);
        }

        // Until the brand is collected the list stays disabled, so the goods rows under the
        // full-height header cannot be used.
        collected = collectionsHelper.isCollected(brand);
        btnCollectBg_.setCollected(collected);

        if (collected) {
            listView.setEnabled(true);
        } else {
            listView.setEnabled(false);
        }

        // Uncollected pages load goods later, through fetchProductListWhenCollect or
        // onPageSelected.
        if (collected) {
            fetchProductList();
        }

        // Listens for layout changes only while no height has been measured yet; removing before
        // adding keeps the listener from being registered twice.
        if (contentHeight == 0) {
            mRootView.removeOnLayoutChangeListener(onHeightChanged);
            mRootView.addOnLayoutChangeListener(onHeightChanged);
        }


        /**
         * 延迟设置 listView 的 存放 头布局的 View 的 高度
         */
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Records the shared heights if flRoot has been laid out within 150 ms; if its
                // height is still 0, this step does nothing and the layout listener covers it.
                if (flRoot.getHeight() > 0) {
                    //内容的高度
                    contentHeight = flRoot.getHeight();
                    collectBtnHeight = flCollect_.getHeight();
                    //设置头布局的 listView 头Item的高度
                    setHeaderHeight();
                    //让listView 回到 原位置 头Item的位置
                    listView.setSelection(0);
                }
            }
        }, 150);


    }

    /**
     * 对内容高度变化的监听
     */
    View.OnLayoutChangeListener onHeightChanged = new View.OnLayoutChangeListener() {
        // Skips layouts where either height is 0, such as the first layout from nothing. It acts
        // on the first real change and then removes itself; for example, going from 1200 to 1100
        // sets contentHeight to 1100 and resizes the header once.
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int oldHeight = oldBottom - oldTop;
            int currentHeight = bottom - top;
            if (oldHeight == 0 || currentHeight == 0)
                return;
            if (oldHeight != currentHeight) {
                contentHeight = currentHeight;
                //设置头布局的 listView 头Item的高度
                setHeaderHeight();
                //让listView 回到 原位置 头Item的位置
                listView.setSelection(0);
                mRootView.removeOnLayoutChangeListener(this);
            }
        }
    };

    /**
     * Loads goods silently. The third argument is always 0, and on failure nothing happens beyond
     * the base callback.
     */
    public void fetchProductList() {
        BrandCreator.getBrandController().requestProductList(getActivity(), brand.brandId, 0, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // alive becomes false in onDestroy, so a response that arrives late leaves the
                // views untouched.
                if (alive) {
                    goodsList.addAll((List<BrandGoods>) data);
                    adapter.notifyDataSetChanged();
                    //根据 这个btn的状态 确定 ListView 或者 其他 元素的位置
                    initCollectBtnStatusAndPosition();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
            }
        });
    }

    /**
     * Used on the collect action: it shows a progress indicator and hides it on both success and
     * failure. On success it appends the goods and asks MainActivity to animate the collect; on
     * failure it shows a toast.
     */
    public void fetchProductListWhenCollect() {
        SDKSupport.getSDKSupport().showProgress(getActivity());
        BrandCreator.getBrandController().requestProductList(getActivity(), brand.brandId, 0, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SDKSupport.getSDKSupport().hideProgress(getActivity());
                if (alive && getActivity() != null) {
                    goodsList.addAll((List<BrandGoods>) data);
                    adapter.notifyDataSetChanged();
                    ((MainActivity) getActivity()).animateCollectBrand();
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                SDKSupport.getSDKSupport().hideProgress(getActivity());
                ToastUtils.showToast(R.string.failed_to_fetch_product_list);
            }
        });
    }

    /**
     * 设置头布局的 listView 头Item的高度
     */
    public void setHeaderHeight() {
        // Sets the header's minimum height to the content height, so the header alone fills the
        // page, and makes the list visible once that height is known.
        if (alive) {
            //设置headerView 的 minHeight高度 整个fragment内容高度
            headerView.setMinimumHeight(contentHeight);

            listView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Maps pageIndex 0 to 9 onto ten drawables; any other value keeps the image from the layout.
     * mPageNum must already be set by initView.
     */
    private void setPageNum() {
        switch (pageIndex) {
            case 0:
                mPageNum.setImageResource(R.drawable.brand_page_1);
                break;
            case 1:
                mPageNum.setImageResource(R.drawable.brand_page_2);
                break;
            case 2:
                mPageNum.setImageResource(R.drawable.brand_page_3);
                break;
            case 3:
                mPageNum.setImageResource(R.drawable.brand_page_4);
                break;
            case 4:
                mPageNum.setImageResource(R.drawable.brand_page_5);
                break;
            case 5:
                mPageNum.setImageResource(R.drawable.brand_page_6);
                break;
            case 6:
                mPageNum.setImageResource(R.drawable.brand_page_7);
                break;
            case 7:
                mPageNum.setImageResource(R.drawable.brand_page_8);
                break;
            case 8:
                mPageNum.setImageResource(R.drawable.brand_page_9);
                break;
            case 9:
                mPageNum.setImageResource(R.drawable.brand_page_10);
                break;

        }
    }

    /**
     * Cleared in onDestroy; the callbacks check it before touching any views.
     */
    private boolean alive = true;

    /**
     * Unbinds the drawables under the content view before clearing alive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilTool.unbindDrawables(mRootView.findViewById(R.id.content));
        alive = false;
    }
}
