/*
 * Shows a brand's goods as a list of rows that each hold two goods side by side, or a single error
 * row with a reload button when there are no goods. getCount and getItemViewType both read only
 * the size of the list given to setGoodsList, so every row has the same type. getView picks one of
 * two holders, each cached on the row view under its own layout id, and ViewHolder.render fills
 * the left slot from item 2p and the right slot from item 2p+1. setContext must be called before
 * the first getView, because inflation and the detail-page clicks both use that context.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalia.flower.R;
import com.jalsalia.flower.common.GlobalVar;
import com.jalsalia.flower.model.entity.BrandGoods;
import com.jalsalia.flower.product.ProductDetails;
import com.jalsalia.flower.product.utils.ProductUtils;
import com.jalsalia.flower.utils.SaleTimerManager;
import com.jalsalia.flower.utils.cache.ImageLoader;

import java.util.List;

public class BrandPageGoodsAdapter extends BaseAdapter {

    /**
     * Row type for a non-empty list, where each row shows up to two goods.
     */
    public static final int VIEW_TYPE_NORMAL = 0;
    /**
     * Row type used only when the list is null or empty, and then it is the only row.
     */
    public static final int VIEW_TYPE_EMPTY = 1;

    private Context context;
    /**
     * Held by reference as given to setGoodsList, so later changes to that list show up on the
     * next getView.
     */
    private List<BrandGoods> goodsList;
    /**
     * Read only when the error row is first inflated, so it must be set before the first empty row
     * is built.
     */
    ReloadBtnClickedListener reloadBtnClickedListener;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setGoodsList(List<BrandGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public List<BrandGoods> getGoodsList() {
        return goodsList;
    }

    @Override
    public int getCount() {
        // The goods count, with a null list treated as zero.
        int len = goodsList != null ? goodsList.size() : 0;
        if (len > 0) {
            // Rounds up to whole rows of two: 5 goods give 5/2 + 1 = 3 rows, and 4 goods give 4/2
            // + 0 = 2 rows.
            return len / 2 + (len % 2 == 0 ? 0 : 1);
        }
        // With no goods there is still one row, the error row holding the reload button.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // A row covers up to two goods, so there is no single item to return.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on the list size and not on position.
        int len = goodsList != null ? goodsList.size() : 0;
        if (len > 0) { //有数据
            return VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_EMPTY;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (VIEW_TYPE_NORMAL == type) {
            ViewHolder holder;
            // A recycled view only counts as this type if it carries a ViewHolder under this
            // layout's tag key; an error-row view returns null here and a fresh goods row is
            // inflated.
            if (convertView == null || (holder = (ViewHolder) convertView.getTag(R.layout.item_brand_page_goods)) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_page_goods, parent, false);
                holder = new ViewHolder(R.layout.item_brand_page_goods, convertView);
            }
            // Row p shows items 2p and 2p+1. With 3 goods, row 1 gets item 2 and null, because
            // index 3 is not below the size of 3.
            holder.render(goodsList.get(position * 2), (position * 2 + 1) < goodsList.size() ? goodsList.get(position * 2 + 1) : null);
            // The single-goods label is shown only when the whole list holds exactly one item, and
            // it is hidden again when the row is reused for a longer list.
            if (goodsList.size() == 1) {
                holder.tvOnlyOne.setVisibility(View.VISIBLE);
            } else {
                holder.tvOnlyOne.setVisibility(View.GONE);
            }
        } else if (VIEW_TYPE_EMPTY == type) {
            ViewHolderEmpty holder;
            // As for goods rows, a view without a ViewHolderEmpty under this tag key is inflated
            // afresh rather than reused.
            if (convertView == null || (holder = (ViewHolderEmpty) convertView.getTag(R.layout.item_brand_page_goods_empty)) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_page_goods_empty, parent, false);
                holder = new ViewHolderEmpty(R.layout.item_brand_page_goods_empty, convertView);
                // The click handler is attached only when this holder is created, so a listener
                // set later does not reach an error row that has already been built.
                if (null != reloadBtnClickedListener) {
                    holder.error_refresh.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            reloadBtnClickedListener.reloadBtnClicked(v);
                        }
                    });
                }
            }
        }
        return convertView;
    }

    public void setReloadBtnClickedListener(ReloadBtnClickedListener reloadBtnClickedListener) {
        this.reloadBtnClickedListener = reloadBtnClickedListener;
    }

    /**
     * Callback for the reload button on the empty row, which receives the clicked button.
     */
    public interface ReloadBtnClickedListener {
        public void reloadBtnClicked(View v);
    }


    /**
     * 为了防止不同view type的view被重用，设置不同的holder
     */
    class ViewHolderEmpty {

        public Button  error_refresh;

        public ViewHolderEmpty(final int tagKey, View view) {
            this.error_refresh = (Button) view.findViewById(R.id.error_refresh);
            // Stores the holder under the layout id as key, so each row type finds only its own
            // holder.
            view.setTag(tagKey, this);
        }

    }

    /**
     * Holds both goods slots of a row: fields without a suffix are the left slot and fields ending
     * in 1 are the right slot.
     */
    class ViewHolder {

        public RelativeLayout rl_goods_item;
        public ImageView      ivGoodsImage;
        public ImageView      goods_stock_status_iv;
        public TextView       tvName;
        public TextView       tvPrice;
        public TextView       tvOldPrice;

        public RelativeLayout rl_goods_item1;
        public ImageView      ivGoodsImage1;
        public ImageView      goods_stock_status_iv1;
        public TextView       tvName1;
        public TextView       tvPrice1;
        public TextView       tvOldPrice1;

        public TextView       tvOnlyOne;

        /**
         * The shared ImageLoader instance, used to load both slot images with a default goods
         * picture.
         */
        public ImageLoader    imageLoader = ImageLoader.getInstance();

        public ViewHolder(final int tagKey, View view) {
            this.rl_goods_item = (RelativeLayout) view.findViewById(R.id.rl_goods_item);
            this.ivGoodsImage = (ImageView) view.findViewById(R.id.ivGoodsImage);
            this.goods_stock_status_iv = (ImageView) view.findViewById(R.id.goods_stock_status_iv);
            this.tvName = (TextView) view.findViewById(R.id.tvName);
            this.tvOldPrice = (TextView) view.findViewById(R.id.tvOldPrice);
            this.tvPrice = (TextView) view.findViewById(R.id.tvPrice);

            this.rl_goods_item1 = (RelativeLayout) view.findViewById(R.id.rl_goods_item1);
            this.ivGoodsImage1 = (ImageView) view.findViewById(R.id.ivGoodsImage1);
            this.goods_stock_status_iv1 = (ImageView) view.findViewById(R.id.goods_stock_status_iv1);
            this.tvName1 = (TextView) view.findViewById(R.id.tvName1);
            this.tvOldPrice1 = (TextView) view.findViewById(R.id.tvOldPrice1);
            this.tvPrice1 = (TextView) view.findViewById(R.id.tvPrice1);

            this.tvOnlyOne = (TextView) view.findViewById(R.id.tvOnlyOne);
            view.setTag(tagKey, this);
        }

        /**
         * @param goods 渲染数据
         */
        public void render(BrandGoods goods, BrandGoods goods1) {
            // A null first item leaves the whole row as it was. getView never passes null here,
            // because index 2p is always within the list.
            if (null != goods) {
                this.tvName.setText(goods.name);
                if (!TextUtils.isEmpty(goods.previewImage)) {
                    String imgUrl = ProductUtils.getImageUrl(goods.previewImage, 1);
                    imageLoader.DisplayImage(imgUrl, R.drawable.ic_default_goods, this.ivGoodsImage);
                } else {
                    this.ivGoodsImage.setImageResource(R.drawable.ic_default_goods);
                }

                // The sold-out marker shows only when the sale timer reports sale time and the
                // goods is sold out; at any other time it is hidden.
                if (SaleTimerManager.getInstance().isSaleTime && goods.isSaleOut()) {
                    goods_stock_status_iv.setVisibility(View.VISIBLE);
                } else {
                    goods_stock_status_iv.setVisibility(View.GONE);
                }

                this.tvPrice.setText("\uFFE5" + goods.jalsaliaPrice);

                SpannableString marketPrice = new SpannableString("\uFFE5" + goods.marketPrice);
                StrikethroughSpan span = new StrikethroughSpan();
                // Strikes through the whole text, from index 0 to its full length.
                marketPrice.setSpan(span, 0, marketPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                this.tvOldPrice.setText(marketPrice);

                // The goods is kept on the view and read back in onClick, so a recycled row opens
                // whichever goods it shows now, not the one bound when the listener was made.
                this.rl_goods_item.setTag(goods);
                this.rl_goods_item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BrandGoods goods = (BrandGoods) v.getTag();
                        ProductDetails.enterProductDetails(context, String.valueOf(goods.gid));
                    }
                });
                /**第二个渲染*/
                if (null != goods1) {
                    this.tvName1.setText(goods1.name);
                    if (!TextUtils.isEmpty(goods1.previewImage)) {
                        String imgUrl = ProductUtils.getImageUrl(goods1.previewImage, 1);
                        imageLoader.DisplayImage(imgUrl, R.drawable.ic_default_goods, this.ivGoodsImage1);
                    } else {
                        this.ivGoodsImage1.setImageResource(R.drawable.ic_default_goods);
                    }

                    if (SaleTimerManager.getInstance().isSaleTime && goods1.isSaleOut()) {
                        goods_stock_status_iv1.setVisibility(View.VISIBLE);
                    } else {
                        goods_stock_status_iv1.setVisibility(View.GONE);
                    }

                    this.tvPrice1.setText("\uFFE5" + goods1.jalsaliaPrice);

                    SpannableString marketPrice1 = new SpannableString("\uFFE5" + goods1.marketPrice);
                    StrikethroughSpan span1 = new StrikethroughSpan();
                    marketPrice1.setSpan(span1, 0, marketPrice1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    this.tvOldPrice1.setText(marketPrice1);

                    // Restores the right slot, which an earlier single-item binding of this
                    // recycled row may have hidden.
                    this.tvName1.setVisibility(View.VISIBLE);
                    this.ivGoodsImage1.setVisibility(View.VISIBLE);
                    this.tvPrice1.setVisibility(View.VISIBLE);
                    this.tvOldPrice1.setVisibility(View.VISIBLE);

                    this.rl_goods_item1.setTag(goods1);
                    this.rl_goods_item1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            BrandGoods goods = (BrandGoods) v.getTag();
                            if (GlobalVar.IS_TEST) {
                                ProductDetails.enterProductDetails(context, "54850260");
                            } else {
                                ProductDetails.enterProductDetails(context, String.valueOf(goods.gid));
                            }
                        }
                    });
                } else {
                    // With no second goods, the right slot's views are hidden and its click is
                    // removed, so tapping the empty space opens nothing.
                    this.tvName1.setVisibility(View.GONE);
                    this.ivGoodsImage1.setVisibility(View.GONE);
                    this.tvPrice1.setVisibility(View.GONE);
                    this.tvOldPrice1.setVisibility(View.GONE);
                    this.goods_stock_status_iv1.setVisibility(View.GONE);
                    this.rl_goods_item1.setOnClickListener(null);
                }
            }
        }
    }
}
