package com.jalsalia.flower.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The page WeChat Pay calls back after a payment. The app pays through its payment service, not
 * WeChat Pay, so there is no result to take: the page closes at once.
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
