/*
 * Empty abstract subclass of the SDK BaseFragment, so fragments extending it get that behaviour
 * unchanged.
 */
package com.jalsalia.flower.sdkwrapper;

import com.synerel.sdk.customui.fragment.BaseFragment;

public abstract class BaseFragmentWrapper extends BaseFragment {

}
