package com.synerel.sdk.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.jalsalia.flower.AppTestRunner;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cordova.ui.CordovaWebActivity;
import com.synerel.sdk.cordova.webview.RouterConfigData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** J17, J18: a web page of the app and the app-scheme links tapped in it. */
@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class CordovaTest {

    @Test
    public void anAppSchemeLinkTappedInThePageReachesItsRouteAndAnUnknownOneDoesNot() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        List<String> reached = new ArrayList<String>();
        CordovaWebConfig.scheme = "vshuaxin";
        CordovaWebConfig.setRouterClass(new RouterConfigData.ClassInfo[]{
                new RouterConfigData.ClassInfo(Activity.class) {
                    @Override
                    public boolean detach(URI router) {
                        return "GoodsDetail".equals(router.getAuthority());
                    }

                    @Override
                    public boolean call(URI router, String url, Context context) {
                        reached.add(url);
                        return true;
                    }
                },
                new RouterConfigData.ClassInfo(Activity.class) {
                    @Override
                    public boolean detach(URI router) {
                        return "Mall".equals(router.getAuthority());
                    }
                }});

        Cordova.startCommonWebActivity(app, "http://m.store.example/act/spring.html", null);
        Intent open = shadowOf(app).getNextStartedActivity();
        CordovaWebActivity screen = Robolectric.buildActivity(CordovaWebActivity.class, open).setup().get();
        WebView engine = (WebView) screen.getWebView().getView();
        String page = StubServer.URL + "/h5/m.store.example/act/spring.html";
        assertEquals(page, shadowOf(engine).getLastLoadedUrl());
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8)
                    .contains("href=\"vshuaxin://GoodsDetail?goodsId=54850260\""));
        }

        android.webkit.WebViewClient client = shadowOf(engine).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(engine, "vshuaxin://GoodsDetail?goodsId=54850260"));
        assertEquals("[vshuaxin://GoodsDetail?goodsId=54850260]", reached.toString());

        assertTrue(client.shouldOverrideUrlLoading(engine, "vshuaxin://Mall"));
        Intent mall = shadowOf(screen).getNextStartedActivity();
        assertEquals("Mall", mall.getStringExtra("router_type"));

        assertTrue(client.shouldOverrideUrlLoading(engine, "vshuaxin://NoSuchPage"));
        assertEquals(1, reached.size());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals("无效的链接", ShadowToast.getTextOfLatestToast());
        assertFalse(Cordova.handleSchemeUrl(app, "vshuaxin://NoSuchPage"));

        assertFalse(client.shouldOverrideUrlLoading(engine, page));
    }
}
