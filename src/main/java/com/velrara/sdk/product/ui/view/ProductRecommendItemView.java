/*
 * Card for one recommended flash-sale item. setData fills the name, prices, sold count and first
 * middle image, and keeps the item in mProductInfo, which both click paths read. Tapping the card
 * opens the product details by gid. The add-to-cart button sends the first size's id to
 * IAddToCartListener, but only when that size has stock. Before setData accepts data, both clicks
 * do nothing.
 */
package com.velrara.sdk.product.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.velrara.sdk.product.ProductDetails;
import com.velrara.sdk.product.R;
import com.velrara.sdk.product.interfaces.IAddToCartListener;
import com.velrara.sdk.product.model.entity.FlashSaleGoodsInfo;
import com.velrara.sdk.product.model.entity.FlashSaleGoodsModel;
import com.velrara.sdk.product.model.entity.FlashSaleGoodsStockModel;
import com.velrara.sdk.product.model.entity.FlashSaleStock;

public class ProductRecommendItemView extends LinearLayout implements View.OnClickListener {

    private ImageView            mProductImage;
    private TextView             mProductName, mMarketPrice, mJalsaliaPrice, mBuyCount;
    private LinearLayout         mAllLayout;
    private Button               mBtnAddCart;

    private Context              mContext;
    private FlashSaleGoodsInfo         mProductInfo;

    private IAddToCartListener  mAddToCartListener;

    public void setAddToCartListener(IAddToCartListener mAddToCartListener) {
        this.mAddToCartListener = mAddToCartListener;
    }

    public ProductRecommendItemView(Context context) {
        super(context);
        initView(context);
    }

    public ProductRecommendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.mContext = context;
        inflate(context, R.layout.product_recommend_item, this);
        mAllLayout = ((LinearLayout) findViewById(R.id.all_layout));
        // The whole card and the add-cart button share this class's onClick, which tells them
        // apart by view identity.
        mAllLayout.setOnClickListener(this);

        mProductImage = (ImageView) findViewById(R.id.product_image);
        mProductName = (TextView) findViewById(R.id.product_name);
        mJalsaliaPrice = (TextView) findViewById(R.id.jalsalia_price);
        mMarketPrice = (TextView) findViewById(R.id.market_price);
        mMarketPrice.getPaint().setFlags(mMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mBuyCount = (TextView) findViewById(R.id.buy_count);

        mBtnAddCart = (Button) findViewById(R.id.btn_add_cart);
        mBtnAddCart.setOnClickListener(this);
    }

    public void setData(FlashSaleGoodsInfo productInfo) {
        // Returns without clearing any field, so the previously shown item remains.
        if (productInfo == null || productInfo.getGoods() == null) return;
        this.mProductInfo = productInfo;
        FlashSaleGoodsModel productInfo1 = mProductInfo.getGoods();
        FlashSaleGoodsStockModel  flashGoodsStock = mProductInfo.getGoodsStock();
        // Empty fields clear their text view, so new data does not keep the previous item's name,
        // prices or count.
        if(!TextUtils.isEmpty(productInfo1.getName())){
            mProductName.setText(productInfo1.getName());
        }else{
            mProductName.setText("");
        }

        if(!TextUtils.isEmpty(productInfo1.getJalsaliaPrice())){
            mJalsaliaPrice.setText(productInfo1.getJalsaliaPrice());
        }else{
            mJalsaliaPrice.setText("");
        }

        if(!TextUtils.isEmpty(productInfo1.getMarketPrice())){
            mMarketPrice.setText("￥" + productInfo1.getMarketPrice());
        }else{
            mMarketPrice.setText("");
        }

        // 已售数量
        if (flashGoodsStock != null && !TextUtils.isEmpty(flashGoodsStock.getSaled())) {
            // Fills the buy_count format string with the sold value; a missing stock model or an
            // empty value clears the text.
            mBuyCount.setText(mContext.getString(R.string.buy_count,flashGoodsStock.getSaled()));
        } else {
            mBuyCount.setText("");
        }

        // Stays empty when there is no middle image; the default drawable is passed to the loader
        // along with the URL.
        String imageUrl = "";
        if (productInfo1.getMiddleImage() != null
                && productInfo1.getMiddleImage().size() > 0) {
            imageUrl = (String) productInfo1.getMiddleImage().get(0);
        }

        // 加载图片
        AQuery aq = new AQuery(mProductImage);
        Utils.loadImage(aq, mContext, imageUrl, R.drawable.new_image_default);
    }

    public void onClick(View v) {
        if (v == mAllLayout && mProductInfo != null) {
        	FlashSaleGoodsModel productInfo = mProductInfo.getGoods();
            // The card opens details only when the goods have a non-empty gid.
            if (!TextUtils.isEmpty(productInfo.getGid())) {
            	ProductDetails.enterProductDetails(mContext, productInfo.getGid());
            }
        }

        if (v == mBtnAddCart) {
            // Both checks are needed because addToCart reads mProductInfo and the listener without
            // checking them.
            if (mAddToCartListener == null || mProductInfo == null) return;
            addToCart();
        }
    }

    public void addToCart() {
    	FlashSaleGoodsStockModel goodsStock = mProductInfo.getGoodsStock();
        //优先选择第一个
        if (goodsStock != null && goodsStock.getSizes() != null && goodsStock.getSizes().size() > 0) {
        	FlashSaleStock flashSize = (FlashSaleStock) goodsStock.getSizes().get(0);
            // The stock string is converted to an int, and a size with a count of zero or less is
            // not added.
            int leaveCount = NumberUtils.getInt(flashSize.getStock());
            if (leaveCount > 0) {
                String sizeId = flashSize.getSizeId();
                // An empty size id also leaves the cart untouched.
                if (!TextUtils.isEmpty(sizeId)) {
                    mAddToCartListener.addProductToCart(sizeId);
                }
            }
        } 
    }
}
