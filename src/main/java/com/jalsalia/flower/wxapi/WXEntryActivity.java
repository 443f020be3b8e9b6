package com.jalsalia.flower.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The page WeChat calls back after a sign-in or a share. The app takes no answer from it: the
 * page closes at once.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
