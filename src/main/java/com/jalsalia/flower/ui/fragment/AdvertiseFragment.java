/*
 * Shows one advertisement image, starting from a local default picture and replacing it with the
 * first advert returned by a network request. A static newInstance builds the request parameters
 * from the zone id and screen size and commits the fragment. The base fragment's lifecycle then
 * calls initView, initListener and initData, and initData issues the request. When the image
 * arrives it is sized to a fixed or full-screen width, and an optional load callback fires. Taps
 * go to a caller-set listener, or else open the advert's link, preferring the network advert over
 * the local one.
 */
package com.jalsalia.flower.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.jalsalia.flower.R;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.model.entity.AdvertiseItem;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.webview.supportadvert.SupportAdvertUtils;

import java.util.ArrayList;

/**
 * 广告列表
 */
public class AdvertiseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled in initView and used for both the default image and the downloaded one; it is also
     * the only click target.
     */
    private ImageView mAdvertiseIv;

    /**
     * When set, this takes every tap, and the built-in link jump in advertUrlJump is then never
     * reached from onClick.
     */
    private OnAdClickListener OnAdClickListener;

    /**
     * 本地默认广告
     */
    private static AdvertiseItem mAdItem;
    /**
     * 请求广告参数
     */
    protected GetAdvertiseParam mGetAdvertiseParam;
    /**
     * Holds the latest non-empty result of the request. A null or empty result leaves the previous
     * contents in place, so the link jump keeps using the older advert.
     */
    protected ArrayList<AdvertisementItem> mNetAdList = new ArrayList<AdvertisementItem>();
    private AdvertiseImageLoadCallback imageLoadCallback;

    /**
     * Commits with replace, so any fragment already in contentId is removed. The default item goes
     * into a static field, which every instance shares, so the most recent call to either
     * newInstance sets it. For the resolution, a 1080 by 1920 screen gives "1080x1920".
     */
    public static AdvertiseFragment newInstance(Context context, FragmentManager fram, int contentId, AdvertiseItem item, String zoneId) {
        mAdItem = item;
        FragmentTransaction transaction = fram.beginTransaction();
        AdvertiseFragment fragment = new AdvertiseFragment();
        GetAdvertiseParam mGetAdvertiseParamm = new GetAdvertiseParam();
        mGetAdvertiseParamm.setAppName("huaxin_android");
        mGetAdvertiseParamm.setWarehouse(AppConfig.WAREHOUSE_KEY);
        mGetAdvertiseParamm.setZoneId(zoneId);
        mGetAdvertiseParamm.setResolution(Utils.getScreenWidth(context) + "x" + Utils.getScreenHeight(context));
        mGetAdvertiseParamm.setVersion("1.1.0");

        fragment.setAdvertiseParam(mGetAdvertiseParamm);
        transaction.replace(contentId, fragment);
        transaction.commit();
        return fragment;
    }

    /**
     * Same setup as the other newInstance, but it takes the fragment manager from the activity and
     * uses add, so fragments already in contentId stay.
     */
    public static AdvertiseFragment newInstance(BaseActivity activity, int contentId, AdvertiseItem item, String zoneId) {
        mAdItem = item;
        FragmentManager fram = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fram.beginTransaction();
        AdvertiseFragment fragment = new AdvertiseFragment();
        GetAdvertiseParam mGetAdvertiseParamm = new GetAdvertiseParam();
        mGetAdvertiseParamm.setAppName("huaxin_android");
        mGetAdvertiseParamm.setWarehouse(AppConfig.WAREHOUSE_KEY);
        mGetAdvertiseParamm.setZoneId(zoneId);
        mGetAdvertiseParamm.setResolution(Utils.getScreenWidth(activity) + "x" + Utils.getScreenHeight(activity));
        mGetAdvertiseParamm.setVersion("1.1.0");
        fragment.setAdvertiseParam(mGetAdvertiseParamm);
        transaction.add(contentId, fragment);
        transaction.commit();
        return fragment;
    }

    public void setImageLoadCallback(AdvertiseImageLoadCallback imageLoadCallback) {
        this.imageLoadCallback = imageLoadCallback;
    }

    public void setAdvertiseParam(GetAdvertiseParam param) {
        this.mGetAdvertiseParam = param;
    }

    public GetAdvertiseParam getAdvertiseParam() {
        return this.mGetAdvertiseParam;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.advertise_layout;
    }

    @Override
    protected void initView(View rootView) {
        mAdvertiseIv = (ImageView) rootView.findViewById(R.id.advertise_image);
        // A resource id of 0 counts as no default picture, and the layout's own image is left as
        // is.
        if (mAdItem != null && mAdItem.getResourceId() != 0) {
            mAdvertiseIv.setImageResource(mAdItem.getResourceId());
        }
    }

    @Override
    protected void initListener() {
        mAdvertiseIv.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

        getAdvertiseData();
    }

    private void getAdvertiseData() {
        //从网络获取首页的启动广告数据
        try {
            // Any exception thrown while starting the request is caught and dropped, which leaves
            // the default image on screen.
            AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(getActivity(), mGetAdvertiseParam, new VipAPICallback() {
                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    if (data != null) {
                        ArrayList<AdvertisementItem> resultAds = (ArrayList<AdvertisementItem>) data;
                        if (!resultAds.isEmpty()) {
                            mNetAdList.clear();
                            mNetAdList.addAll(resultAds);
                            // Only the first advert is displayed, and advertUrlJump also uses the
                            // first entry of the list.
                            final AdvertisementItem adItem = resultAds.get(0);
                            AQueryCallbackUtil.loadImage(adItem.filename, new VipAPICallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    Bitmap bmp = (Bitmap) data;
                                    int imgW, imgH;
                                    // Width is 280 dp inside HomeActivity and the full display
                                    // width elsewhere. Height keeps the bitmap's aspect ratio
                                    // using integer math: a 600 by 300 bitmap shown at width 840
                                    // gets height 840 * 300 / 600 = 420.
                                    if (getActivity() instanceof HomeActivity) {
                                        imgW = Utils.dip2px(getActivity(), 280.0F);
                                        imgH = bmp.getHeight() * imgW / bmp.getWidth();
                                    } else {
                                        imgW = AndroidUtils.getDisplayWidth();
                                        imgH = bmp.getHeight() * imgW / bmp.getWidth();
                                    }

                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgW, imgH);
                                    mAdvertiseIv.setLayoutParams(lp);


                                    AQuery aq = new AQuery(getActivity());
                                    aq.id(mAdvertiseIv).image(bmp);

                                    // Fires only after a successful image load; failures and
                                    // network errors do not notify it.
                                    if (imageLoadCallback != null) {
                                        imageLoadCallback.loadOnComplete();
                                    }
                                }

                                @Override
                                public void onFailed(VipAPIStatus error) {
                                    super.onFailed(error);
                                }

                                @Override
                                public void onNetWorkError(VipAPIStatus error) {
                                    super.onNetWorkError(error);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    super.onFailed(error);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (this.OnAdClickListener != null) {
            this.OnAdClickListener.onAdClick(v);
        } else {
            advertUrlJump();
        }
    }

    /**
     * 广告URL跳转
     */
    public void advertUrlJump() {
        // Prefers the first network advert. Only when none has arrived does it fall back to the
        // local item, and then only if that item has a non-empty link.
        if (!mNetAdList.isEmpty()) {
            AdvertisementItem adItem = mNetAdList.get(0);
            SupportAdvertUtils.handleADUrlJump(getActivity(), adItem);
        } else {
            if (mAdItem != null && !StringUtils.isEmpty(mAdItem.getAdvertiseLink())) {
                SupportAdvertUtils.advertUrlJump(getActivity(), mAdItem.getAdvertiseLink(), mAdItem.bannerId);
            }
        }
    }

    public void setOnAdClickListener(OnAdClickListener addclickListener) {
        this.OnAdClickListener = addclickListener;
    }

    /**
     * Sends the same request again with the stored parameters. A non-empty result replaces the
     * list and reloads the image.
     */
    public void reload() {
        getAdvertiseData();
    }

    public interface OnAdClickListener {
        void onAdClick(View v);

    }

    public interface AdvertiseImageLoadCallback {
        void loadOnComplete();
    }

}
