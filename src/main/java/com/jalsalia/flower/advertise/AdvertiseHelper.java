/*
 * Shows an advertisement image in an ImageView for a given zone, caching the fetched ad list per
 * zone id in a process-wide singleton. setImageViewAd makes a network request only for zones that
 * are not yet cached. Success, failure and thrown exceptions all end in loadImage. loadImage first
 * sets the local fallback resource, then replaces it with the first cached ad's image once that
 * downloads.
 */
package com.jalsalia.flower.advertise;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.flower.common.AppConfig;
import com.jalsalia.flower.model.entity.AdvertiseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告图片加载
 */
public class AdvertiseHelper {
	/**
	 * Keyed by zone id; a zone is only ever stored with a non-empty list, which lets loadImage
	 * read element 0 without an emptiness check.
	 */
	private Map<String, ArrayList<AdvertisementItem>> mNetAdList = new HashMap<>(); // 网络广告图片列表

	private static AdvertiseHelper mAdvertiseHelper;

	public static synchronized AdvertiseHelper instance() {
		if (mAdvertiseHelper == null) {
			mAdvertiseHelper = new AdvertiseHelper();
		}
		return mAdvertiseHelper;
	}

	/** 设置imageview广告 */
	public void setImageViewAd(final Context context, final ImageView imageView, final AdvertiseItem advertiseItem, final String zoneId) {
		if (mNetAdList.get(zoneId) != null) {
			loadImage(imageView, zoneId, advertiseItem);
		} else {
			try {
				GetAdvertiseParam mGetAdvertiseParamm = new GetAdvertiseParam();
				mGetAdvertiseParamm.setAppName("huaxin_android");
				mGetAdvertiseParamm.setWarehouse(AppConfig.WAREHOUSE_KEY);
				mGetAdvertiseParamm.setZoneId(zoneId);
				// Resolution is sent as width x height, e.g. a 1080 by 1920 screen gives
				// "1080x1920".
				mGetAdvertiseParamm.setResolution(Utils.getScreenWidth(context) + "x" + Utils.getScreenHeight(context));
				mGetAdvertiseParamm.setVersion("1.1.0");
				AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(context, mGetAdvertiseParamm, new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							ArrayList<AdvertisementItem> list = (ArrayList<AdvertisementItem>) data;
							// An empty or null response leaves the cache unchanged, so the next
							// call for this zone requests again.
							if (!list.isEmpty()) {
								if (mNetAdList.get(zoneId) != null) {
									mNetAdList.get(zoneId).clear();
									mNetAdList.get(zoneId).addAll(list);
								} else {
									mNetAdList.put(zoneId, list);
								}
							}
						}
						loadImage(imageView, zoneId, advertiseItem);
					}

					@Override
					public void onFailed(VipAPIStatus status) {
						loadImage(imageView, zoneId, advertiseItem);
					}
				});
			} catch (Exception e) {
				loadImage(imageView, zoneId, advertiseItem);
			}
		}
	}

	/**
	 * The fallback resource is applied first so the view shows something while the network image
	 * loads; a resource id of 0 or less is ignored.
	 */
	private void loadImage(final ImageView imageView, final String zoneId, AdvertiseItem advertiseItem) {
		if (advertiseItem != null && advertiseItem.getResourceId() > 0) {
			imageView.setImageResource(advertiseItem.getResourceId());
		}

		if (mNetAdList.get(zoneId) != null && mNetAdList.get(zoneId).get(0) != null) {
			AQueryCallbackUtil.loadImage(mNetAdList.get(zoneId).get(0).filename, new VipAPICallback() {
				@Override
				public void onSuccess(Object data) {
					Bitmap b = (Bitmap) data;
					imageView.setImageBitmap(b);
				}
			});
		}
	}
}
