/*
 * Shows a web page, from a URL or from inline HTML passed in the intent, inside a CordovaWebView
 * with pull-to-refresh. onCreate records a page-entry event for the statistics SDK. initListener
 * wires a progress bar and refresh spinner to load progress and errors. initData reads the intent
 * extras into mURL or mHtmlContent, and refreshPage loads whichever is set. The back key walks web
 * history before leaving.
 */
package com.jalsalia.flower.product.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.jalsalia.flower.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProductSizesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	public static String URL    = "url";
	public static String ROUTER_URL    = "router_url";
    public static String TITLE  = "title";
    public static String HTML_CONTENT = "HTML_CONTENT";
    private static int WEB = 0;
    private static int LOCAL = 1;
    /**
     * WEB for URL loads, LOCAL for inline HTML. initListener reads it to decide whether
     * pull-to-refresh is enabled.
     */
    private int MODE = WEB;

	// core CordovaWebView
	private CordovaWebView cordovaWebView;
	
	private SwipeRefreshLayout mRefreshView;

	private String mURL;
	private String mTitle;
	private String mHtmlContent;
	
    private WebChromeClient mWebChromeClient;

    private ProgressBar web_progress;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CpPage cPage = new CpPage(CpConfig.page_prefix + "goods_size");
        CpPage.enter(cPage);
    }
	protected int provideLayoutResId() {
		return R.layout.product_sizes_activity;
	}

	protected void initView(Bundle savedInstanceState) {
		cordovaWebView = (CordovaWebView) findViewById(R.id.webview);
		mRefreshView = (SwipeRefreshLayout) findViewById(R.id.refresh_root);
		web_progress = (ProgressBar) findViewById(R.id.web_progress);
	}

	protected void initListener() {
		
		mWebChromeClient = new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Below 100 the bar tracks progress. At 100 it hides and the pull-to-refresh
				// spinner is stopped.
				if (newProgress < 100) {  
					web_progress.setVisibility(View.VISIBLE);
					web_progress.setProgress(newProgress);  
                } else {  
                	web_progress.setVisibility(View.GONE);
                	mRefreshView.setRefreshing(false);
                }  
				super.onProgressChanged(view, newProgress);
			}
		};
		
		cordovaWebView.setWebChromeClient(mWebChromeClient);
		
		// Pull-to-refresh is attached unless MODE is LOCAL at the moment this runs.
		if(MODE!=LOCAL)
			mRefreshView.setOnRefreshListener(this);
		else
			mRefreshView.setOnRefreshListener(null);

		RouterWebViewClient webClient = new RouterWebViewClient(this) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Stops the spinner on a failed load too, not only when progress reaches 100.
				mRefreshView.setRefreshing(false);
			}
		};
		cordovaWebView.setWebViewClient(webClient);
	}

	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if(intent.getStringExtra(URL) != null && !intent.getStringExtra(URL).equals("")){
			MODE = WEB;
			mURL = intent.getStringExtra(URL);
			// A router value is appended as an encoded fragment. "a/b" becomes "route=a/b",
			// encoded to "#route%3Da%2Fb" after the page URL.
			String router_url = intent.getExtras().getString(ROUTER_URL);
			if (router_url != null) {
				String url = "route=" + router_url;
				try {
					mURL += "#" + URLEncoder.encode(String.valueOf(url), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}
		}
		if(intent.getStringExtra(TITLE) != null && !intent.getStringExtra(TITLE).equals("")){
			mTitle = intent.getStringExtra(TITLE);
			mSDKTitleBar.setTitle(mTitle);
		}
		// HTML content switches MODE to LOCAL, but refreshPage still prefers mURL if both extras
		// were given.
		if(intent.getStringExtra(HTML_CONTENT) != null && !intent.getStringExtra(HTML_CONTENT).equals("")){
			MODE = LOCAL;
			mHtmlContent = intent.getStringExtra(HTML_CONTENT);
		}
		refreshPage();
	}

	@Override
	public void onRefresh() {
		refreshPage();
	}

	/**
	 * The back key is always consumed: it steps back in web history, or closes the screen when
	 * there is none.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (cordovaWebView.canGoBack()) {
				cordovaWebView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void refreshPage() {
		// The old page is cleared first. If neither a URL nor HTML is set, the view is left blank.
		cordovaWebView.clearView();
		if(mURL != null && !mURL.equals("")){
			cordovaWebView.loadUrl(mURL);
		}else if(mHtmlContent != null && mHtmlContent.length()>0){
			cordovaWebView.loadDataWithBaseURL(null, mHtmlContent, "text/html", "utf-8", null);
		}
	}

}
