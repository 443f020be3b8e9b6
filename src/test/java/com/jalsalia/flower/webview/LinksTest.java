package com.jalsalia.flower.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.push.NotificationActionActivity;
import com.jalsalia.flower.ui.activity.CollectionsActivity;
import com.jalsalia.flower.ui.activity.CollectionsTest;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.cordova.ui.CordovaWebActivity;
import com.synerel.sdk.cordova.ui.CordovaWebView;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The app's vshuaxin:// links from ads, web pages and outside, and its web pages. */
@RunWith(AppTestRunner.class)
public class LinksTest {

    @Test
    public void theBannersPageOpensInTheWebViewAndItsAppLinksOpenNativeScreens() {
        CollectionsActivity collections = CollectionsTest.collectABrand();
        ImageView banner = collections.findViewById(R.id.advertise_image);
        // The banner's drawable arrives asynchronously, so the click waits until the image is set.
        Wait.until(() -> banner.getDrawable() != null);
        banner.performClick();
        CordovaWebActivity web = AppStart.follow(CordovaWebActivity.class);
        WebView engine = (WebView) ((CordovaWebView) web.findViewById(R.id.sdk_cordova_webview)).getView();
        // The web view's last loaded URL must start with StubServer.URL plus the page path and
        // must carry the warehouse and app_name query parameters.
        String loaded = shadowOf(engine).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(StubServer.URL + "/h5/m.store.example/act/collect.html?")
                && loaded.contains("&warehouse=VIP_NH") && loaded.contains("&app_name=huaxin_android"));

        WebViewClient client = shadowOf(engine).getWebViewClient();
        // True means the web view does not load the vshuaxin link itself, and the app opens the
        // native screen instead; here that is CollectionsActivity with item ITEM_COLLECTED_GOODS.
        assertTrue(client.shouldOverrideUrlLoading(engine, "vshuaxin://CollectionGoods"));
        assertEquals(CollectionsActivity.ITEM_COLLECTED_GOODS, AppStart.follow(CollectionsActivity.class).getIntent().getIntExtra("item", -1));
        // An unknown route is still consumed (true), but it only shows a toast and starts no
        // activity, as the next two assertions check.
        assertTrue(client.shouldOverrideUrlLoading(engine, "vshuaxin://NoSuchPage"));
        assertEquals("无效的链接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(web).getNextStartedActivity());
        // The page's own http URL returns false, so the web view keeps loading ordinary pages
        // itself.
        assertFalse(client.shouldOverrideUrlLoading(engine, loaded));
    }

    @Test
    public void aLinkFromOutsideGoesThroughHomeAndAnAdsLinkIsRoutedOrRefused() {
        HomeActivity home = AppStart.home("广东省");
        // The outside link goes to NotificationActionActivity; the test then follows HomeActivity
        // and CollectionsActivity, in that order, and reads the item extra of the latter.
        AppStart.open(new Intent(Intent.ACTION_VIEW, Uri.parse("vshuaxin://CollectionBrand"))
                .setClass(home, NotificationActionActivity.class));
        AppStart.follow(HomeActivity.class);
        assertEquals(CollectionsActivity.ITEM_COLLECTED_BRAND, AppStart.follow(CollectionsActivity.class).getIntent().getIntExtra("item", -1));

        // Ad links are routed like web links, but an unknown one gets its own toast text and
        // starts nothing.
        SupportAdvertUtils.advertUrlJump(home, "vshuaxin://CollectionGoods", "443");
        assertEquals(CollectionsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        SupportAdvertUtils.advertUrlJump(home, "vshuaxin://NoSuchPage", "443");
        assertEquals("无效的广告跳转链接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Asserts the link is handled, then builds a string from the started intent: the class name,
     * then the item int extra or the router_type string extra when present. For example, Mall
     * gives "HomeActivity" + "Mall" = "HomeActivityMall", and CollectionGoods gives
     * "CollectionsActivity" + 1.
     */
    private static String route(Activity from, String url) {
        assertTrue(url, Cordova.handleSchemeUrl(from, url));
        Intent next = shadowOf(from).getNextStartedActivity();
        // The regex drops everything up to the last dot, so a short class name such as
        // ".ui.activity.HomeActivity" becomes "HomeActivity".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + (next.hasExtra("item") ? next.getIntExtra("item", -1) : "")
                + (next.hasExtra("router_type") ? next.getStringExtra("router_type") : "");
    }

    @Test
    public void eachRouteOpensItsScreenAndTheSignedInOnesAskForASignIn() {
        // Starts signed out, so Cart opens LoginActivity until the signIn below.
        UserEntityKeeper.clear();
        HomeActivity home = AppStart.home("广东省");
        assertEquals("CollectionsActivity0", route(home, "vshuaxin://CollectionBrand"));
        assertEquals("CollectionsActivity1", route(home, "vshuaxin://CollectionGoods"));
        assertEquals("HomeActivityHome", route(home, "vshuaxin://Home"));
        assertEquals("HomeActivityMall", route(home, "vshuaxin://Mall"));
        assertEquals("HXProductDetailsActivity", route(home, "vshuaxin://GoodsDetail?goodsId=54850260"));
        // Two link forms reach the same details screen: GoodsDetail with goodsId, and page with
        // m=produc and product_id.
        assertEquals("HXProductDetailsActivity", route(home, "vshuaxin://page?m=produc&product_id=54850260"));
        assertEquals("LoginActivity", route(home, "vshuaxin://UserLogin"));
        assertEquals("LoginActivity", route(home, "vshuaxin://Cart"));
        // GoodsDetail without goodsId, an unknown route and a plain http URL all return false.
        assertFalse(Cordova.handleSchemeUrl(home, "vshuaxin://GoodsDetail"));
        assertFalse(Cordova.handleSchemeUrl(home, "vshuaxin://NoSuchPage"));
        assertFalse(Cordova.handleSchemeUrl(home, "http://m.store.example/"));

        // System.nanoTime makes the account name differ on each run; once signed in, Cart,
        // AllOrders and PersonalCenter open their own screens.
        AppStart.signIn("links" + System.nanoTime());
        assertEquals("CartMainActivity", route(home, "vshuaxin://Cart"));
        assertEquals("OrderActivity", route(home, "vshuaxin://AllOrders"));
        assertEquals("UserInfoActivity", route(home, "vshuaxin://PersonalCenter"));
    }
}
