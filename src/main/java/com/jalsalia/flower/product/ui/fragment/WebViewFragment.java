/*
 * Shows a product's detail images in a WebView. It builds one HTML page with one full-width image
 * per URL and loads it once, until destroyFragment clears the view and the flag. A progress layout
 * is visible between the page starting and finishing.
 */
package com.jalsalia.flower.product.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jalsalia.flower.R;
import com.jalsalia.flower.product.model.entity.ProductDetailsInfo;

public class WebViewFragment extends BaseProductFragment {

	protected WebView mWebView;

	private LinearLayout mProgressLayout;

	/**
	 * Stops repeated loads; only destroyFragment resets it.
	 */
	protected boolean hasLoad = false;

	public void loadDcImage(ProductDetailsInfo productDetailsInfo) {
		if (mWebView != null && !hasLoad && productDetailsInfo != null && productDetailsInfo.goods.detailImage.size() > 0) {
			// Hides vertical overflow in the body, and each image is scaled to the full width with
			// its height following.
			String htmlStr = "<html><body style=\"overflow-y: hidden\">";
			for(String imgUrl : productDetailsInfo.goods.detailImage) {
				htmlStr += "<div><img src=\""+ imgUrl +"\" style=\"width:100%;height:auto\"/></div>";
			}
			htmlStr += "</body></html>";
			mWebView.loadData(htmlStr, "text/html", "utf-8");
			hasLoad = true;
		}
	}

	public void setWebViewClient() {
		mWebView.getSettings();
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The spinner stays visible until onPageFinished hides it.
				mProgressLayout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressLayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_web_view;
	}

	@Override
	protected void initView(View rootView) {
		mWebView = (WebView) rootView.findViewById(R.id.webView);
		mProgressLayout = (LinearLayout)rootView.findViewById(R.id.progress_layout);
		setWebViewClient();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		mWebView.requestFocus();
	}

	@Override
	public void destroyFragment() {
		if (mWebView != null) {
			mWebView.destroy();
			// Nulling the field makes later loadDcImage calls do nothing.
			mWebView = null;
			hasLoad = false;
		}


	}
}
