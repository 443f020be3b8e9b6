package com.jalsalia.flower.sdkwrapper;

import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * Adds nothing to BaseActivity; app screens extending it inherit the SDK behaviour unchanged, as
 * BaseFragmentWrapper does for fragments.
 */
public abstract class BaseActivityWrapper extends BaseActivity {

}
