/*
 * Supplies the pages of a swiping image strip. Each position shows a cropped image built from the
 * middle-size URL list, and a tap opens the detail image screen with the large-size list and the
 * same position. The count follows the middle list only, while the large list is indexed only on a
 * click, so the two lists are expected to line up by index.
 */
package com.velrara.sdk.product.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.synerel.sdk.base.utils.Utils;
import com.velrara.sdk.product.R;
import com.velrara.sdk.product.ui.activity.ProductDetailImageActivity;
import com.velrara.sdk.product.utils.ProductUtils;

import java.util.ArrayList;

public class ImageViewFlowAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mMiddleImageUrlList;
    private ArrayList<String> mLargeImageUrlList;
    public ImageViewFlowAdapter(Context mContext, ArrayList<String> aMiddleImageUrlList,
                                ArrayList<String> aLargeImageUrlList) {
        this.mContext = mContext;
        this.mMiddleImageUrlList = aMiddleImageUrlList;
        this.mLargeImageUrlList = aLargeImageUrlList;
    }
    @Override
    public int getCount() {
        // A null middle list gives zero pages instead of failing.
        return mMiddleImageUrlList != null ? mMiddleImageUrlList.size() : 0;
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
    public View getView(final int position, View view, ViewGroup parent) {
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A new ImageView is built only when there is no recycled view. A recycled view keeps the
        // crop scale type and the full-size layout params set here.
        if(view==null){
            ImageView imageView=new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            view = imageView;
        }
        AQuery aq=new AQuery (view);
        aq.id(view);
        // The URL is worked out afresh on each bind, so a recycled view always loads the image for
        // its current position.
        String imgUrl = ProductUtils.getImageUrl(mMiddleImageUrlList.get(position), 0);
        Utils.loadImage(aq, mContext, imgUrl, R.drawable.new_image_default);
        view.setTag(imgUrl);
        // The listener is replaced on every bind, and it captures the final position, so a
        // recycled view opens the image it now shows rather than the one it first showed.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProductDetailImageActivity.startMe(mContext, mLargeImageUrlList, position);
            }
        });
        return view;
    }
}
