/*
 * Lists the user's addresses: setDataList copies the given list and redraws, and getView inflates
 * or reuses a row and then calls findViews and initData in that order. findViews stores the row's
 * views in the shared fields and initData reads them at once, so the two must run back to back for
 * the same row. The edit button carries its address as a view tag, and a tap hands that address to
 * the address controller's modifyAddress, which redraws the list when an edit is reported.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the user's addresses: consignee, masked mobile, full address, the default badge and
 * an edit button that opens the edit screen. Subclasses bind their own row layout through
 * findViews and initData.
 */
public class AddressListAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<AddressInfo> mDataList = new ArrayList<AddressInfo>();

    /** the views of the row being bound (set by findViews, read by initData) */
    protected TextView mName_TV;
    protected TextView mMobile_TV;
    protected TextView mAddress_TV;
    protected TextView mDefault_TV;
    protected View mEdit_IV;

    public AddressListAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<AddressInfo> list) {
        // A copy, so later changes to the caller's list leave the rows alone until setDataList
        // runs again; null becomes an empty list, so getCount gives 0 instead of failing.
        mDataList = list == null ? new ArrayList<AddressInfo>() : new ArrayList<AddressInfo>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public AddressInfo getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row is inflated only when the list offers none to reuse, and
        // every row is then bound again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sdk_address_list_item, parent, false);
        }
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    protected void findViews(int position, View convertView) {
        mName_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_name_tv);
        mMobile_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_mobile_tv);
        mAddress_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_address_tv);
        mDefault_TV = ViewHolderUtil.get(convertView, R.id.addresslist_item_default_tv);
        mEdit_IV = ViewHolderUtil.get(convertView, R.id.addresslist_item_edit_iv);
    }

    protected void initData(int position, View convertView) {
        AddressInfo data = getItem(position);
        mName_TV.setText(data.consignee);
        mMobile_TV.setText(data.mobile);
        mAddress_TV.setText(data.getFullAddressName());
        // The default badge and the edit button are checked for null so a row layout may leave
        // them out; the name, mobile and address views are used unchecked.
        if (mDefault_TV != null) {
            mDefault_TV.setVisibility(data.isDefault ? View.VISIBLE : View.GONE);
        }
        if (mEdit_IV != null) {
            // The tag holds this row's address because a recycled button may have shown another
            // address before; the listener reads it back at click time.
            mEdit_IV.setTag(data);
            mEdit_IV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEditClicked(v);
                }
            });
        }
    }

    /** Opens the edit screen on the row's address; the lists reload on the module's broadcast. */
    protected void onEditClicked(View v) {
        AddressInfo data = (AddressInfo) v.getTag();
        // A reported edit only redraws the rows from mDataList, which still holds the objects
        // given to setDataList; cancelling changes nothing.
        AddressCreator.getAddressController().modifyAddress(mContext, data, new ModifyAddressCallback() {
            @Override
            public void onAddressModified(AddressInfo addressInfo) {
                notifyDataSetChanged();
            }

            @Override
            public void onUserCanceled() {
            }
        });
    }
}
