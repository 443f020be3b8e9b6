package com.synerel.sdk.pay.model.entity;

import android.text.TextUtils;

/**
 * The pay type the user chose: none (-1), WeChat (1), bank card (3, with the card's bank) or
 * Alipay (4).
 */
public class PayTypeSelectModel {

    public static final int PAY_TYPE_NONE = -1;
    public static final int PAY_TYPE_WEIXIN = 1;
    public static final int PAY_TYPE_BANK_CARD = 3;
    public static final int PAY_TYPE_ALIPAY = 4;

    public int selectPayType = PAY_TYPE_NONE;

    /** the bank of the card, when paying by bank card */
    public String bankId;

    public boolean isBankCard() {
        return selectPayType == PAY_TYPE_BANK_CARD;
    }

    public boolean isBankCardSelected() {
        return isBankCard() && !TextUtils.isEmpty(bankId);
    }
}
