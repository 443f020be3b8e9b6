package com.jalsalia.flower.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The page WeChat Pay calls back after a payment. The payment service here is a stand-in that
 * never pays through WeChat, so no result arrives: the page closes at once.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
