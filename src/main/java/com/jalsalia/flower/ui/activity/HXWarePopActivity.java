/*
 * Warehouse pop-up from the SDK that records a statistics page entry: the page object is built
 * once in onCreate and entered on every onStart.
 */
package com.jalsalia.flower.ui.activity;

import android.os.Bundle;

import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.ui.WarePopActivity;
import com.jalsalia.flower.common.Cp;

public class HXWarePopActivity extends WarePopActivity {

    private CpPage mCpPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCpPage = new CpPage(Cp.page.WAREHOUSE_PAGE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCpPage != null) {
            CpPage.enter(mCpPage);
        }
    }
}
