package com.jalsalia.flower.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The page WeChat calls back after a sign-in or a share. WeChat here is a stand-in that is never
 * installed and never calls back, so there is nothing to hand on: the page closes at once.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
