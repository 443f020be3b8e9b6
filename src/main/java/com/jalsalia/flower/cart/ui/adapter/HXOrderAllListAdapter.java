/*
 * Fills each row of the all-orders list. getView inflates the app's row layout only when no view
 * is recycled, then setData lets the SDK base fill the row before showing either one product's
 * image, name and size or a strip of up to five thumbnails. A recycled row keeps its old views, so
 * setData always runs super first and then overwrites.
 */
package com.jalsalia.flower.cart.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.ui.adapter.OrderAllListAdapter;
import com.synerel.sdk.order.model.entity.Order;
import com.jalsalia.flower.R;

public class HXOrderAllListAdapter extends OrderAllListAdapter
{

	public HXOrderAllListAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only a fresh row is inflated; a recycled convertView already has this layout's views and
		// is just refilled below.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.order_all_item, null);

		}

		setData(convertView, position);
		return convertView;
	}

	@Override
	protected void setData(View convertView, int position)
	{
		// Calling super first matters: the strip below only ever sets views VISIBLE, so without
		// super's reset a recycled row would keep a previous order's thumbnails.
		super.setData(convertView, position);
		try
		{
			if (mContentData != null && mContentData.size() > 0)
			{
				Order order = mContentData.get(position);
				if (order != null)
				{
					// Exactly one product uses the single layout; any other count, including zero,
					// takes the strip branch, which for zero shows an empty strip.
					if (order.productList.size() == 1)
					{
						convertView.findViewById(R.id.good_single_ll).setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.good_multi_ll).setVisibility(View.GONE);
						mAQuery.id((ImageView) ViewHolderUtil.get(convertView, R.id.order_product_iv)).image(order.productList.get(0).productInfo.image, true, true);
						((TextView) ViewHolderUtil.get(convertView, R.id.order_good_name)).setText(order.productList.get(0).productInfo.name);
						((TextView) ViewHolderUtil.get(convertView, R.id.order_good_size)).setText(order.productList.get(0).productInfo.sizeName);
					}else{
						convertView.findViewById(R.id.good_multi_ll).setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.good_single_ll).setVisibility(View.GONE);
						
						// For example, with 7 products, j 0 to 4 fill thumbnails 01 to 05, j 5 and
						// 6 hit default and draw nothing, and the ellipsis below turns on.
						for(int j=0;j<order.productList.size();j++)
						{
							switch(j)
							{    
							   case 0:{
								   convertView.findViewById(R.id.multi_img_01).setVisibility(View.VISIBLE);
								   mAQuery.id((ImageView) ViewHolderUtil.get(convertView, R.id.multi_img_01)).image(order.productList.get(0).productInfo.image, true, true);
								   break;   
							   }
							   case 1:{
								   convertView.findViewById(R.id.multi_img_02).setVisibility(View.VISIBLE);
								   mAQuery.id((ImageView) ViewHolderUtil.get(convertView, R.id.multi_img_02)).image(order.productList.get(1).productInfo.image, true, true);
								   break;
							   }
							   case 2:{
								   convertView.findViewById(R.id.multi_img_03).setVisibility(View.VISIBLE);
								   mAQuery.id((ImageView) ViewHolderUtil.get(convertView, R.id.multi_img_03)).image(order.productList.get(2).productInfo.image, true, true);
								   break;
							   }
							   case 3:{
								   convertView.findViewById(R.id.multi_img_04).setVisibility(View.VISIBLE);
								   mAQuery.id((ImageView) ViewHolderUtil.get(convertView, R.id.multi_img_04)).image(order.productList.get(3).productInfo.image, true, true);
								   break;
							   }
							   case 4:{
								   convertView.findViewById(R.id.multi_img_05).setVisibility(View.VISIBLE);
								   mAQuery.id((ImageView) ViewHolderUtil.get(convertView, R.id.multi_img_05)).image(order.productList.get(4).productInfo.image, true, true);
								   break;
							   }
							   default:break;
							}
						}
						// The ellipsis shows past five products (super hid the strip's
						// thumbnails and ellipsis of a recycled row first).
						if(order.productList.size()>5){
							convertView.findViewById(R.id.good_ellipsis).setVisibility(View.VISIBLE);
						}
					}
				}
			}

		}
		catch (Exception e)
		{
			// Any failure, such as a position past the list or an order with a null productList,
			// is only logged, leaving whatever super had set.
			e.printStackTrace();
		}
	}

}
