/*
 * Keeps the user's pay-type choice in one model that lives as long as the fragment, so a caller
 * can preset it with setDefaultPayType before the views exist and read it at any time through
 * getPayTypeSelectModel. Radio button ids are mapped to the model's pay-type constants and back.
 * The bank list is shown only while the bank card type is chosen, and the checked bank button's
 * tag becomes the bank id. initData puts a preset type onto the radio group once initView has
 * found the views.
 */
package com.synerel.sdk.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;

/**
 * The choice of the pay type on the pay screen: Alipay, WeChat or a bank card (then its bank).
 * The choice is kept in a PayTypeSelectModel, there from the start.
 */
public class PayTypeFragment extends BaseFragment {

    /**
     * Final and created with the fragment, so a preset made before the views exist is still there
     * when initData reads it.
     */
    protected final PayTypeSelectModel mPayTypeSelectModel = new PayTypeSelectModel();

    protected RadioGroup mPayType_RG;
    protected RadioGroup mBank_RG;

    public PayTypeSelectModel getPayTypeSelectModel() {
        return mPayTypeSelectModel;
    }

    /** Chooses a pay type before the user does (the one chosen at checkout). */
    public void setDefaultPayType(int payType) {
        // Only the model changes here; the radio group shows the preset when initData runs, so a
        // call made after that does not move the checked button.
        mPayTypeSelectModel.selectPayType = payType;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_pay_type_fragment;
    }

    @Override
    protected void initView(View rootView) {
        mPayType_RG = (RadioGroup) rootView.findViewById(R.id.pay_type_rg);
        mBank_RG = (RadioGroup) rootView.findViewById(R.id.pay_bank_rg);
    }

    @Override
    protected void initListener() {
        mPayType_RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id that is not one of the three pay buttons gives PAY_TYPE_NONE, and
                // updateBankView then hides the bank list.
                mPayTypeSelectModel.selectPayType = payTypeOf(checkedId);
                updateBankView();
            }
        });
        mBank_RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View bank = group.findViewById(checkedId);
                // The bank id is the checked button's tag, which must be a String or the cast
                // throws; it is not cleared when another pay type is chosen later, and
                // isBankCardSelected checks the type as well as the id.
                mPayTypeSelectModel.bankId = bank == null ? null : (String) bank.getTag();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // idOf gives 0 for PAY_TYPE_NONE or any type it does not know, and then no button is
        // checked; for example, a preset of 4 checks the Alipay button.
        int id = idOf(mPayTypeSelectModel.selectPayType);
        if (id != 0) {
            mPayType_RG.check(id);
        }
        // Runs even when nothing was checked, so the bank list starts hidden unless the bank card
        // type (3) was preset.
        updateBankView();
    }

    protected void updateBankView() {
        mBank_RG.setVisibility(mPayTypeSelectModel.isBankCard() ? View.VISIBLE : View.GONE);
    }

    private static int payTypeOf(int checkedId) {
        if (checkedId == R.id.pay_type_alipay_rb) {
            return PayTypeSelectModel.PAY_TYPE_ALIPAY;
        } else if (checkedId == R.id.pay_type_weixin_rb) {
            return PayTypeSelectModel.PAY_TYPE_WEIXIN;
        } else if (checkedId == R.id.pay_type_bank_rb) {
            return PayTypeSelectModel.PAY_TYPE_BANK_CARD;
        }
        return PayTypeSelectModel.PAY_TYPE_NONE;
    }

    private static int idOf(int payType) {
        switch (payType) {
            case PayTypeSelectModel.PAY_TYPE_ALIPAY:
                return R.id.pay_type_alipay_rb;
            case PayTypeSelectModel.PAY_TYPE_WEIXIN:
                return R.id.pay_type_weixin_rb;
            case PayTypeSelectModel.PAY_TYPE_BANK_CARD:
                return R.id.pay_type_bank_rb;
            default:
                return 0;
        }
    }
}
