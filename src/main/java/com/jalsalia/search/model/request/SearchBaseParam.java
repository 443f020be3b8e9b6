/*
 * Base request parameters for search calls. Each instance reads the warehouse key from the
 * application context when it is created. When a session is logged in, it also copies that user's
 * token and secret.
 */
package com.jalsalia.search.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.VipAPISecret;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouseHelper;

/**
 * 搜索基本请求参数
 */
public class SearchBaseParam extends BaseParam {

    /**
     * Evaluated for every new instance, before the constructor body runs; setWarehouse can replace
     * it afterwards.
     */
    private String warehouse = WareHouseHelper.getWareHouseKey(BaseApplication.getAppContext());

    public SearchBaseParam() {
        // With no login, this constructor leaves userToken and userSecret untouched.
        if (Session.isLogin()) {
            userToken = Session.getUserEntity().userToken;
            userSecret = Session.getUserEntity().userSecret;
        }
    }

    @VipAPISecret
    public String userSecret;

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }
}
