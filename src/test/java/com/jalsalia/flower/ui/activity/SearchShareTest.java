/*
 * Drives two flows through the running app under Robolectric. A query typed in the search module
 * opens the app's own product page, and the share button on a brand page and on a product page
 * reaches the WeChat choice. Each click's new screen is picked up with AppStart.follow, and
 * asynchronous loads are awaited with Wait.until.
 */
package com.jalsalia.flower.ui.activity;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.product.ProductDetails;
import com.jalsalia.flower.product.ProductDetailsCreator;
import com.jalsalia.flower.product.ui.activity.HXProductDetailsActivity;
import com.jalsalia.purchase.shareagent.ui.ShareActivity;
import com.jalsalia.search.custom.SearchCreator;
import com.jalsalia.search.ui.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search inside the running app, and share from the brand and product pages. */
@RunWith(AppTestRunner.class)
public class SearchShareTest {

    @Test
    public void aSearchResultOpensTheAppsProductPage() {
        HomeActivity home = AppStart.home("广东省");
        SearchCreator.getSearchFlow().enterSearch(home);
        SearchActivity search = AppStart.follow(SearchActivity.class);
        EditText edit = search.findViewById(com.jalsalia.search.R.id.edit_text);
        edit.setText("百合");
        // Fires the keyboard's search action on the field, which submits the query.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(com.jalsalia.search.R.id.search_list);
        // More than one row is required because the click below uses position 1.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);

        list.performItemClick(null, 1, 1);

        HXProductDetailsActivity product = AppStart.follow(HXProductDetailsActivity.class);
        // The product page has opened from the result once its loaded title contains the searched
        // word.
        Wait.until(() -> ((android.widget.TextView) product.findViewById(R.id.titlebar_title_tv)).getText().toString().contains("百合"));
    }

    /** The page's share button, the sheet's WeChat: the stand-in has no WeChat, so nothing is sent. */
    private static void shareToWeChat(Activity page) {
        Wait.until(() -> page.findViewById(R.id.titlebar_right_tv).isShown());
        page.findViewById(R.id.titlebar_right_tv).performClick();
        ShareActivity sheet = AppStart.follow(ShareActivity.class);
        sheet.findViewById(com.jalsalia.purchase.shareagent.R.id.ishare_wx_friend).performClick();
        // The sheet reports the client as not installed through a toast and must then be
        // finishing.
        Wait.until(() -> "您还没有安装该客户端，暂时无法分享".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void sharingTheBrandOrTheProductFindsWeChatNotInstalled() {
        // CollectionsTest.collectABrand supplies a collections page holding a collected brand;
        // list item 2 opens that brand's page.
        CollectionsActivity collections = CollectionsTest.collectABrand();
        ((ListView) collections.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        shareToWeChat(AppStart.follow(BrandActivity.class));

        // Clears the brand page's toast so the second share's wait cannot pass on the leftover
        // text.
        ShadowToast.reset();
        ProductDetails.enterProductDetails(collections, 54850260);
        HXProductDetailsActivity product = AppStart.follow(HXProductDetailsActivity.class);
        // The product's details must be loaded before its share button is used.
        Wait.until(() -> ProductDetailsCreator.getProductDetailsController().getProductDetailsInfo() != null);
        shareToWeChat(product);
    }
}
