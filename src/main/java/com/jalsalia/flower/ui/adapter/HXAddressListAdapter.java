/*
 * Renders each address row of the inherited address list with a custom layout, adding an edit
 * button, a default-address badge and a delivery-time hint. getView inflates a layout only when no
 * row is recycled. findViews then points the view fields at that row and initData fills them from
 * the item at that position, so the two must run in that order. Tapping edit reads the address
 * back from the button's tag and hands it to the address controller. A finished edit refreshes the
 * list and tells an optional listener.
 */
package com.jalsalia.flower.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.cart.ui.adapter.AddressListAdapter;
import com.jalsalia.flower.R;

public class HXAddressListAdapter extends AddressListAdapter {
    public HXAddressListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hx_addresslist_item, parent, false);
        }
        // findViews must run before initData because initData writes through the view fields it
        // assigns; those fields are shared by the whole adapter and so only refer to the row being
        // bound at this moment.
        findViews(position, convertView);
        initData(position, convertView);
        return convertView;
    }

    @Override
    protected void findViews(int position, View convertView) {
        // The fields are reassigned on every bind, not stored per row, so code outside getView
        // must not rely on them pointing at any particular row.
        mName_TV = (TextView) ViewHolderUtil.get(convertView, R.id.addresslist_item_name_tv);
        mMobile_TV = (TextView) ViewHolderUtil.get(convertView, R.id.addresslist_item_mobile_tv);
        mAddress_TV = (TextView) ViewHolderUtil.get(convertView, R.id.addresslist_item_address_tv);
        ivEdit = (ImageView) ViewHolderUtil.get(convertView, R.id.ivEdit);
        tvIsDefaultAddress = (TextView) ViewHolderUtil.get(convertView, R.id.tvIsDefaultAddress);
        tvReceiveTime = (TextView) ViewHolderUtil.get(convertView, R.id.tvReceiveTime);
    }

    protected ImageView ivEdit;
    protected TextView tvIsDefaultAddress;
    protected TextView tvReceiveTime;

    @Override
    protected void initData(final int position, View convertView) {
        AddressInfo data = getItem(position);
        mName_TV.setText(data.consignee);
        mMobile_TV.setText(data.mobile);
        mAddress_TV.setText(data.getFullAddressName());
        // A new listener is attached on each bind. It captures no address, so onEditClicked
        // recovers the item from the tag set just below, which keeps a recycled row from editing
        // its previous address.
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClicked(v);
            }
        });
        // The same tag key is read in onEditClicked; changing one key without the other leaves the
        // cast there with no address.
        ivEdit.setTag(0xff000001, data);

        if (data.isDefault) {
            tvIsDefaultAddress.setVisibility(View.VISIBLE);
        } else {
            tvIsDefaultAddress.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the hint's space in the row even when there is no text, while the
        // default badge above collapses with GONE.
        if (TextUtils.isEmpty(data.getTransportDayHintText())) {
            tvReceiveTime.setVisibility(View.INVISIBLE);
        } else {
            tvReceiveTime.setText(data.getTransportDayHintText());
            tvReceiveTime.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onEditClicked(View v) {
        AddressInfo data = (AddressInfo) v.getTag(0xff000001);
        AddressCreator.getAddressController().modifyAddress(mContext, data, new ModifyAddressCallback() {
            @Override
            public void onAddressModified(AddressInfo selectedInfo) {
                // Every row is refreshed because the edited entry may change its text or default
                // flag; the listener is null-checked because registering it is optional.
                notifyDataSetChanged();
                if (addressModifiedListener != null) {
                    addressModifiedListener.onAddressModified();
                }
            }

            @Override
            public void onUserCanceled() {

            }
        });
    }

    /**
     * Stays null until setAddressModifiedListener is called; only completed edits reach it,
     * cancelled ones do not.
     */
    private IAddressModifiedListener addressModifiedListener;

    public void setAddressModifiedListener(IAddressModifiedListener addressModifiedListener) {
        this.addressModifiedListener = addressModifiedListener;
    }

    public interface IAddressModifiedListener {
        void onAddressModified();
    }
}
