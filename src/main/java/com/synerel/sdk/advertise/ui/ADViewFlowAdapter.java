/*
 * Feeds a carousel of ad images, creating one center-cropped ImageView per slot and reusing
 * recycled views. Each slot's position is reduced modulo the ad count, so positions far beyond the
 * list still map to a real item. The image is loaded from the item's filename through the shared
 * image loader. The item is stored as the view's tag, so a single click listener can pass it to
 * the ad flow when clicking is enabled.
 */
package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synerel.sdk.advertise.AdConfig;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.control.AdvertiseController;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

import java.util.ArrayList;

/**
 * 广告适配器类
 *
 */
public class ADViewFlowAdapter extends BaseAdapter {
	/** 广告列表 */
	protected ArrayList<AdvertisementItem> mAdvList;
	/** 广告是否支持点击 */
	protected boolean mClickable = AdConfig.adItemClickable;
	/** 上下文 */
	protected Context mContext;

	/**
	 * 构造函数
	 * @param advList
	 * @param context
	 */
	public ADViewFlowAdapter(ArrayList<AdvertisementItem> advList, Context context) {
		this.mAdvList = advList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list yields zero slots instead of throwing.
		return mAdvList == null ? 0 : mAdvList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		if (convertView == null) {
			// A new view is set up only when nothing is recycled, so recycled views keep their
			// scale type and layout params.
			convertView = new ImageView(mContext);
			((ImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setLayoutParams(params);
		}

		// Wraps the position onto the list, e.g. with 3 ads position 3001 gives index 1.
		String url = mAdvList.get(position % mAdvList.size()).filename;
		ImageView convertImageView = (ImageView) convertView;
		setImageFromCache(convertImageView, url);
		// The tag carries the ad item to the shared click listener, which has no other way to know
		// which ad was tapped.
		convertView.setTag(mAdvList.get(position % mAdvList.size()));
		convertView.setOnClickListener(mAdvClickListener);
		return convertView;
	}

	/** 广告点击监听器 */
	private View.OnClickListener mAdvClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// mClickable is copied from AdConfig when the adapter is built, so changing the config
			// later does not affect this adapter.
			if (mClickable) {
				AdvertisementItem advertiseItem = (AdvertisementItem) view.getTag();
				AdvertiseCreator.getAdevertiseFlow().onAdClicked(advertiseItem);
			}

		}
	};

	/**
	 * 判断广告链接是否有效
	 * @param linkUrl
	 * @return
	 */
	protected static boolean isValidAdLink(String linkUrl) {
		// Anything null or no longer than five characters counts as not a link.
		return linkUrl != null && linkUrl.length() > 5;
	}

	/**
	 * 设置广告图片
	 * @param convertImageView
	 * @param url
	 */
	private void setImageFromCache(ImageView convertImageView, String url) {
		AdvertiseController.getImageLoader(mContext).DisplayImage(url, 0, convertImageView);
	}
}
