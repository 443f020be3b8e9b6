/*
 * Shows a single image in a zoomable WebView and closes the screen on a single tap. startMe puts a
 * non-empty image URL into the intent. initView builds a MyWebView and attaches a client that
 * shows progress while the page loads. initData then wraps the URL into the one-image HTML
 * template and loads it, or finishes at once if the URL is missing. MyWebView watches touches and
 * finishes the activity 300 ms after a tap, unless a second tap cancels it so double-tap zoom
 * still works.
 */
package com.jalsalia.flower.product.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.flower.R;

public class ProductDetailsLargeImageActivity extends BaseActivity {
    /**
     * Used both as the intent extra key and as the placeholder text inside CONTENT that wrapSrc
     * replaces.
     */
    public static final String URL = "url";

    /**
     * The template contains "url" exactly once, inside the src attribute, so a plain replace fills
     * in only the image address.
     */
    public static final String CONTENT = "<html>\n" +
            "<body>\n" +
            "<img src ='"+ URL +"' width=\"100%\" >\n" +
            "</body>\n" +
            "</html>";

    private Context mContext;
    private LinearLayout mWebViewLayout;
    private MyWebView mWebView;

    /**
     * Null or empty URLs are ignored, so no screen opens. A non-Activity context such as the
     * application context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void startMe(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, ProductDetailsLargeImageActivity.class);
            intent.putExtra(URL, url);
            intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field is already filled if the base class reaches
        // initView or the web client from there.
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.product_details_content_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWebViewLayout = (LinearLayout) findViewById(R.id.webview_layout);
        // Built with the activity itself as context, which the finish runnable relies on when it
        // casts getContext() to Activity.
        mWebView = new MyWebView(mContext);
        mWebViewLayout.addView(mWebView);
        setWebViewClient();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String src = getIntent().getStringExtra(URL);
        if (TextUtils.isEmpty(src)) {
            finish();
        } else {
            String content = wrapSrc(src);
            String encoding = "UTF-8";
            String mimeType = "text/html";
            // A null base URL is passed, so the page has no origin of its own and the image
            // address must be absolute to load.
            mWebView.loadDataWithBaseURL(null, content, mimeType, encoding, null);
        }
    }

    /**
     * For "a.jpg" this yields <img src ='a.jpg' width="100%" >. Quotes and angle brackets in the
     * URL are turned into HTML entities first.
     */
    private String wrapSrc(String url) {
        // escape the url so it cannot break out of the src attribute
        return CONTENT.replace(URL, TextUtils.htmlEncode(url));
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    public void setWebViewClient(){
    	// Pairs a progress show on page start with a hide on page finish, both through the
    	// activity context.
    	mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				SDKSupport.showProgress(mContext);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				SDKSupport.hideProgress(mContext);
			}    		
    	});
    }
    
    /**
     * Inner class so its runnable can close the enclosing screen. It passes every touch on to
     * WebView after checking for taps.
     */
    public class MyWebView extends WebView {
        /**
         * True while a first tap is waiting out its 300 ms window.
         */
        private boolean clicked = false;
        private Handler handler = new Handler();
        /**
         * Runs only if no second tap arrived within 300 ms. It clears the flag and closes the
         * activity.
         */
        private Runnable ClickRunnable = new Runnable() {
            @Override
            public void run() {
                clicked = false;
                ((Activity) getContext()).finish();
            }
        };

        @SuppressLint("NewApi")
        public MyWebView(Context context) {
            super(context);
            initSetting();
        }

        @SuppressLint("SetJavaScriptEnabled")
        public void initSetting() {
            WebSettings settings = getSettings();
            // 设置此属性时，可任意比例缩放。大视图模式
            settings.setUseWideViewPort(true);
            // 设置显示缩放按钮，支持缩放
            settings.setBuiltInZoomControls(true);
            // 设置此属性时，支持缩放
            settings.setSupportZoom(true);
            // 自适应屏幕
            settings.setLoadWithOverviewMode(true);
            // 支持js
            settings.setJavaScriptEnabled(true);
        }

        /**
         * Copy of the last ACTION_DOWN, kept so the matching ACTION_UP can be measured against it.
         */
        private MotionEvent down;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // obtain makes a copy because the system reuses the event object after
                    // dispatch.
                    down = MotionEvent.obtain(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // Click!
                    if (isClick(down, event)) {
                        // A second tap inside the window cancels the pending finish, so a double
                        // tap zooms instead of closing.
                        if (clicked) {
                            handler.removeCallbacks(ClickRunnable);
                            clicked = false;
                        } else {
                            clicked = true;
                            handler.postDelayed(ClickRunnable, 300);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Always delegates, so scrolling and zooming keep working whatever the tap logic
            // decided.
            return super.onTouchEvent(event);
        }

        /**
         * A click when the distance between down and up is below the platform touch slop, so a
         * move along one axis alone is not a click.
         */
        private boolean isClick(MotionEvent down, MotionEvent up) {
            if (null == down || null == up) {
                return false;
            }
            // Compares squared distance to squared slop. With slop 8, dx 5 and dy 5 give 50 < 64,
            // a click. dx 6 and dy 6 give 72, not a click, even though each axis alone is under 8.
            float dx = down.getX() - up.getX();
            float dy = down.getY() - up.getY();
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            return dx * dx + dy * dy < slop * slop;
        }
    }

}
