/*
 * Checks the product page's bottom bar when the sale session ends while the page is open. The
 * server clock is set a minute before the session's end and the page is opened for goods the test
 * creates. After 70 idle seconds the bar's button turns from "加入购物车" into the favourite button.
 * Picking S2 and tapping that button stores the size through CollectionsHelper, the favourite icon
 * opens Collections on its goods tab, and a second tap removes the favourite. The @After step
 * drops the goods and puts the server clock back.
 */
package com.jalsalia.flower.product;

import static com.jalsalia.flower.product.ProductPages.button;
import static com.jalsalia.flower.product.ProductPages.chip;
import static com.jalsalia.flower.product.ProductPages.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.product.ui.activity.HXProductDetailsActivity;
import com.jalsalia.flower.product.ui.view.ProductDetailsAddFavView;
import com.jalsalia.flower.ui.activity.CollectionsActivity;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.utils.CollectionsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Catalog;

/** Outside sale time the page keeps a size as a favourite on the phone. */
@RunWith(AppTestRunner.class)
public class FavouriteTest {

    @After
    public void dropGoods() {
        // Without this, goods with ids above 77000000 and a moved server clock would stay in the
        // shared catalogue for later tests in the same process.
        ProductPages.dropGoods();
    }

    @Test
    public void whenTheSessionEndsTheBarFavouritesTheChosenSizeShownInCollections() {
        // a minute before the session ends on the server's clock
        ProductPages.serverClock(Catalog.sessionBounds(server().store.now())[1] - 60 * 1000L - System.currentTimeMillis());
        HomeActivity home = AppStart.home("广东省");
        int gid = ProductPages.goods(5, 6);
        HXProductDetailsActivity page = ProductPages.open(home, gid);
        assertEquals("加入购物车", ProductPages.text(button(page)));
        // Seventy idle seconds carry the main looper past the session's end, so the page's pending
        // timers run with the session over.
        ProductPages.idle(70);
        assertTrue(page.findViewById(R.id.product_foot_layout).findViewById(R.id.favorite_btn).getParent() instanceof ProductDetailsAddFavView);
        assertEquals("加入收藏", ProductPages.text(button(page)));

        chip(page, "S2").performClick();
        button(page).performClick();
        ProductPages.idle(2);
        // Size ids are gid*10+k with k counting from 1, so S2 of gid 77000005 is "770000052".
        String size = gid * 10L + 2 + "";
        assertEquals("取消收藏", ProductPages.text(button(page)));
        assertTrue(button(page).isSelected());

        // kept on the phone, where the goods tab of Collections lists it; the icon opens that tab
        assertEquals(size, CollectionsHelper.instance().queryCollectedGoodsSku(gid + "").get(0).getSizeId());
        page.findViewById(R.id.favorite_btn).performClick();
        Intent collections = shadowOf(page).getNextStartedActivity();
        assertEquals(CollectionsActivity.class.getName(), collections.getComponent().getClassName());
        assertEquals(CollectionsActivity.ITEM_COLLECTED_GOODS, collections.getIntExtra("item", -1));

        button(page).performClick();
        assertFalse(CollectionsHelper.instance().isGoodsCollected(gid + ""));
        assertEquals("加入收藏", ProductPages.text(button(page)));
    }
}
