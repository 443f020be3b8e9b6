package com.jalsalia.flower.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.ui.widget.recyclerviewpager.RecyclerViewPager;
import com.jalsalia.flower.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.StubServer;

/** The start from the launcher, to the guide, the province picker or Home. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void aFirstStartShowsWelcomeKeepsTheLaunchAdAndOpensTheGuide() {
        Activity welcome = AppStart.launch();
        assertTrue(welcome instanceof WelcomeActivity);
        AppStart.follow(GuideActivity.class);
        // the stand-in's launch ad (zone 439) is kept for the next start
        String cached = (String) SharedPreferenceUtil.get(welcome, "AD_CACHE_439", "");
        assertTrue(cached, cached.contains("439"));
    }

    @Test
    public void aStartWithNoProvinceOpensThePickerAndThenHomeWithTheWarehousesBrands() {
        HomeActivity home = AppStart.home("广东省");
        StubServer server = StubServer.start();
        int onSale;
        try {
            onSale = Math.min(10, server.store.catalog.brandsOnSale("VIP_NH", server.store.now()).size());
        } catch (StubServer.ApiError e) {
            throw new AssertionError(e);
        }
        // the pager shows once the brands are in (the loading view stands in its place until then)
        Wait.until(() -> {
            RecyclerViewPager pager = home.findViewById(R.id.vp_content);
            return pager != null && pager.getAdapter().getItemCount() == onSale;
        });
    }

    @Test
    public void aStartWithTheProvinceChosenGoesStraightToHome() {
        AppStart.home("上海市").finish();
        AppStart.launch();
        AppStart.follow(HomeActivity.class);
    }
}
