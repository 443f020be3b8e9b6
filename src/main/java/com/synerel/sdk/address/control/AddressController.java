package com.synerel.sdk.address.control;

import android.content.Context;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.AreaInfo;
import com.synerel.sdk.address.model.entity.TransportDay;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址 控制器: the user's address list, the screens that pick, add, change and delete an address
 * (each reports back through the callback its caller gave), the area levels province -> city ->
 * district -> street with the street detail, and the transport-day options.
 */
public class AddressController {

    private List<AddressInfo> mAddressList = new ArrayList<AddressInfo>();
    private AddressInfo mCurrentModifyAddressInfo;

    private SelectAddressCallback mSelectCallback;
    private AddAddressCallback mAddCallback;
    private ModifyAddressCallback mModifyCallback;

    /** the areas under each parent id ("" for the provinces): the tree does not change */
    private final Map<String, List<AreaInfo>> mAreaCache = new HashMap<String, List<AreaInfo>>();
    private List<TransportDay> mTransportDays;

    private AddressManager manager() {
        return AddressCreator.getAddressManager();
    }

    /** The user's addresses as last loaded, the default first. */
    public List<AddressInfo> getAddressList() {
        return mAddressList;
    }

    /** The default address as last loaded, else the first, else null. */
    public AddressInfo getDefaultAddress() {
        for (AddressInfo a : mAddressList) {
            if (a.isDefault) {
                return a;
            }
        }
        return mAddressList.isEmpty() ? null : mAddressList.get(0);
    }

    /** Loads the user's addresses; the callback gets the list. */
    public void requestAddressList(Context context, final VipAPICallback callback) {
        manager().requestAddressList(Session.getUserEntity(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                List<AddressInfo> list = new ArrayList<AddressInfo>();
                if (data != null) {
                    list.addAll((List<AddressInfo>) data);
                }
                mAddressList = list;
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /** Opens the picker; the callback gets the address picked. */
    public void selectAddress(Context context, SelectAddressCallback callback) {
        mSelectCallback = callback;
        AddressCreator.getAddressFlow().enterSelectAddress(context);
    }

    /** Opens the add screen; the callback gets the address the server saved. */
    public void addAddress(Context context, AddAddressCallback callback) {
        mAddCallback = callback;
        AddressCreator.getAddressFlow().enterAddAddress(context);
    }

    /** Opens the edit screen on a copy of the address; the callback gets the saved one. */
    public void modifyAddress(Context context, AddressInfo addressInfo, ModifyAddressCallback callback) {
        mCurrentModifyAddressInfo = addressInfo == null ? null : addressInfo.copy();
        mModifyCallback = callback;
        AddressCreator.getAddressFlow().enterModifyAddress(context);
    }

    /** The address the edit screen works on. */
    public AddressInfo getCurrentModifyAddressInfo() {
        return mCurrentModifyAddressInfo;
    }

    /**
     * Sends an address the add or edit screen filled in (added when it has no id yet). On success
     * the lists are told to reload and the screen's caller gets the saved address.
     */
    public void submitAddress(Context context, final AddressInfo info, final VipAPICallback callback) {
        final boolean adding = info.addressId == null;
        manager().saveAddress(Session.getUserEntity(), info, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                AddressInfo saved = (AddressInfo) data;
                LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
                if (adding && mAddCallback != null) {
                    AddAddressCallback cb = mAddCallback;
                    mAddCallback = null;
                    cb.onAddressAdded(saved);
                } else if (!adding && mModifyCallback != null) {
                    ModifyAddressCallback cb = mModifyCallback;
                    mModifyCallback = null;
                    mCurrentModifyAddressInfo = null;
                    cb.onAddressModified(saved);
                }
                if (callback != null) {
                    callback.onSuccess(saved);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /** Deletes an address; the edit screen's caller is told with onAddressModified(null). */
    public void deleteAddress(Context context, final AddressInfo info, final VipAPICallback callback) {
        manager().deleteAddress(Session.getUserEntity(), info.addressId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mAddressList.remove(info);
                LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
                if (mModifyCallback != null) {
                    ModifyAddressCallback cb = mModifyCallback;
                    mModifyCallback = null;
                    mCurrentModifyAddressInfo = null;
                    cb.onAddressModified(null);
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /** The picker's choice goes to selectAddress's caller. */
    public void onAddressSelected(AddressInfo addressInfo) {
        SelectAddressCallback cb = mSelectCallback;
        mSelectCallback = null;
        if (cb != null) {
            cb.onAddressSelected(addressInfo);
        }
    }

    /** The picker closed without a choice. */
    public void cancelSelectAddress() {
        SelectAddressCallback cb = mSelectCallback;
        mSelectCallback = null;
        if (cb != null) {
            cb.onUserCanceled();
        }
    }

    /** The add screen closed without saving. */
    public void cancelAddAddress() {
        AddAddressCallback cb = mAddCallback;
        mAddCallback = null;
        if (cb != null) {
            cb.onUserCanceled();
        }
    }

    /** The edit screen closed without saving or deleting. */
    public void cancelModifyAddress() {
        ModifyAddressCallback cb = mModifyCallback;
        mModifyCallback = null;
        mCurrentModifyAddressInfo = null;
        if (cb != null) {
            cb.onUserCanceled();
        }
    }

    /** The provinces (parentId null), or the cities, districts or streets under parentId. */
    public void requestAreaList(Context context, String parentId, final VipAPICallback callback) {
        final String key = parentId == null ? "" : parentId;
        List<AreaInfo> cached = mAreaCache.get(key);
        if (cached != null) {
            callback.onSuccess(cached);
            return;
        }
        manager().requestAreaList(parentId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                List<AreaInfo> list = data == null ? new ArrayList<AreaInfo>() : (List<AreaInfo>) data;
                mAreaCache.put(key, list);
                callback.onSuccess(list);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /** The whole area chain of a street, checked by the server; the callback gets an AreaLevelInfo. */
    public void requestStreetDetail(Context context, String streetId, VipAPICallback callback) {
        manager().requestStreetDetail(streetId, callback);
    }

    /** The transport-day options; the callback gets the list. */
    public void requestTransportDays(Context context, final VipAPICallback callback) {
        if (mTransportDays != null) {
            callback.onSuccess(mTransportDays);
            return;
        }
        manager().requestTransportDays(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mTransportDays = data == null ? new ArrayList<TransportDay>() : (List<TransportDay>) data;
                callback.onSuccess(mTransportDays);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }
}
