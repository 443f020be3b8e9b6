/*
 * Replaces the pay button handling of the base pay screen. When ali pay is chosen, the screen
 * checks that its client is installed. It also requires a pay type and, for bank card payment, a
 * chosen card. If every check passes, the screen closes and payment starts for orderIds.
 * checkFinishOnRestart is left empty, so no restart check runs here.
 */
package com.jalsalia.flower.order.ui;

import android.view.View;

import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.pay.Pay;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.jalsalia.flower.R;

public class HXOrderPayActivity extends OrderPayActivity {

    @Override
    protected void initListener() {
        orderPayCommit_BTN.setOnClickListener(new View.OnClickListener() {
            // order pay commit button onClick
            @Override
            public void onClick(View v) {
                // check ali client installed or not (4: ali pay, 2: client installed)
                if (4 == mPayTypeFragment.getPayTypeSelectModel().selectPayType
                        && PayUtils.checkAliPayClientState(HXOrderPayActivity.this) != 2) {
                    // When the client is missing, control goes to Pay's handler and none of the
                    // later checks run.
                    Pay.processNoAliClientInstalled(HXOrderPayActivity.this);
                } else {
                    PayTypeSelectModel payTypeSelectModel = mPayTypeFragment == null ? null : mPayTypeFragment
                            .getPayTypeSelectModel();
                    // -1: no pay type selected
                    if (-1 == payTypeSelectModel.selectPayType) {
                        CartSupport.showTip(HXOrderPayActivity.this, getResources().getString(R.string.order_choose_pay_toast));
                    } else {
                        // Bank card chosen as the type but no card picked: the tip is shown and
                        // the screen stays open.
                        if (payTypeSelectModel.isBankCard() && !payTypeSelectModel.isBankCardSelected()) {
                            CartSupport.showTip(HXOrderPayActivity.this, getResources()
                                    .getString(R.string.order_choose_pay_no_bankcard));
                            return;
                        }

                        // This is reached only after every check has passed.
                        finish();
                        Pay.excutePay(HXOrderPayActivity.this, orderIds);
                    }
                }
            }
        });
    }

    /**
     * Empty on purpose in effect: nothing is checked when the activity restarts.
     */
    @Override
    protected void checkFinishOnRestart() {
    }

}
