/*
 * Builds the guide page's view in code, with no layout. It is a full-size ImageView that crops its
 * drawable to fill the page.
 */
package com.jalsalia.flower.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the first-run guide: the drawable given as the "imgid" argument, over the whole
 * page.
 */
public class GuideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Without arguments, or without an "imgid" key, imgId is 0 and the view stays empty rather
        // than loading resource 0.
        int imgId = getArguments() == null ? 0 : getArguments().getInt("imgid");
        if (imgId != 0) {
            imageView.setImageResource(imgId);
        }
        return imageView;
    }
}
