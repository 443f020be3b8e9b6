/*
 * Empty support-library Fragment subclass that adds no fields or behavior.
 */
package com.jalsalia.flower.product.ui.activity;

import android.support.v4.app.Fragment;

public class ProductDetailsCartFragment extends Fragment {
}
