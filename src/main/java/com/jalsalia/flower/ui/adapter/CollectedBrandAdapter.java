/*
 * Binds a list of brands, one per row, to a header area and a cover image. Each row's holder is
 * cached on its view under the item layout's id, and render chooses from the first label's id
 * whether to show the name, description and logo area. setContext must be called before getView,
 * because both inflation and Glide use that context.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsalia.flower.R;
import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.product.utils.ProductUtils;
import com.jalsalia.flower.ui.widget.CircleImageView;
import com.jalsalia.flower.utils.cache.ImageLoader;

import java.util.List;

/**
 * 品牌列表数据适配器
 */
public class CollectedBrandAdapter extends BaseAdapter {

    /**
     * Held by reference as passed to setBrandList; a null list gives zero rows.
     */
    private List<Brand>        brandList;
    private Context            context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBrandList(List<Brand> brandList) {
        this.brandList = brandList;
    }

    @Override
    public int getCount() {
        return brandList != null ? brandList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return brandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view is reused only when it already carries a ViewHolder under this layout's
        // tag key; otherwise a new row is inflated.
        if (convertView == null || (holder = (ViewHolder) convertView.getTag(R.layout.item_collected_brand)) == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collected_brand, parent, false);
            holder = new ViewHolder(R.layout.item_collected_brand, convertView);
        }

        // Skips binding when the position is out of range, so a recycled view then keeps what it
        // showed before.
        if (brandList != null && position < brandList.size()) {
            holder.render(brandList.get(position));
        }

        return convertView;
    }

    /**
     * 通过inflate View生成holder，并findViewById处理
     * 渲染数据
     */
    class ViewHolder {

        public ImageView        ivCover;
        // 品牌名称区域
        public RelativeLayout   rlBrandType;
        /**
         * Declared as the circular image widget, but render never sets it.
         */
        public CircleImageView  ivBrandLogoBg;
        public ImageView        ivBrandLogo;
        public TextView         tvBrandName;
        public TextView         tvBrandDesc;

        public ViewHolder(final int tagKey, View view) {
            this.ivCover = (ImageView) view.findViewById(R.id.ivCover);
            this.rlBrandType = (RelativeLayout) view.findViewById(R.id.rlBrandType);
            this.ivBrandLogoBg = (CircleImageView) view.findViewById(R.id.ivBrandLogoBg);
            this.ivBrandLogo = (ImageView) view.findViewById(R.id.ivBrandLogo);
            this.tvBrandName = (TextView) view.findViewById(R.id.tvBrandName);
            this.tvBrandDesc = (TextView) view.findViewById(R.id.tvBrandDesc);

            view.setTag(tagKey, this);
        }

        /**
         * @param brand 渲染数据
         */
        public void render(Brand brand) {
            if (null != brand) {
                // 品牌名称区域显示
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

                // Only type 1 shows the name area, filling it with the brand name, the agio text
                // and the logo loaded by Glide from logoImage.
                if (1 == brand_type) {
                    this.rlBrandType.setVisibility(View.VISIBLE);
                    this.tvBrandName.setText(brand.brandName);
                    this.tvBrandDesc.setText(brand.agio);
                    if (!TextUtils.isEmpty(brand.logoImage)) {
                        Glide.with(context).load(brand.logoImage).into(this.ivBrandLogo);
                    } else {
                        this.ivBrandLogo.setImageResource(R.drawable.ic_default_brand_logo);
                    }

                } else if (2 == brand_type) {
                    // Types 2 and 3 are both handled by hiding the name area.
                    this.rlBrandType.setVisibility(View.GONE);
                } else if (3 == brand_type) {
                    this.rlBrandType.setVisibility(View.GONE);
                }

                // 品牌海报显示
                if (!TextUtils.isEmpty(brand.backgroundImage)) {
                    ImageLoader.getInstance().DisplayImage(ProductUtils.getImageUrl(brand.backgroundImage, 1),
                            R.drawable.ic_default_brand, this.ivCover);
                } else {
                    this.ivCover.setImageResource(R.drawable.ic_default_brand);
                }
            }
        }
    }
}
