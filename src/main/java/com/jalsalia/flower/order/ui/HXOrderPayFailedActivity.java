/*
 * Reuses the pay screen's button logic with a pay-failed layout and a null statistics page name.
 */
package com.jalsalia.flower.order.ui;

import com.jalsalia.flower.R;

public class HXOrderPayFailedActivity extends HXOrderPayActivity {
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_failed_container;
    }

    @Override
    protected String getStatisticsPageName() {
        return null;
    }
}
