/*
 * Requests a zone's first page of ads through AdvertiseCreator's controller and checks the result
 * in two ways. The first way installs the app's HXAdvertiseManager and reads its items; the second
 * opens the SDK's own AdMainActivity carousel. request() starts StubServer, fills a
 * GetAdvertiseParam and waits until the callback's onSuccess stores the list. The first test
 * restores a plain AdvertiseManager in finally, so later tests see the default manager even if an
 * assertion fails.
 */
package com.synerel.sdk.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioGroup;

import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.advertise.control.HXAdvertiseManager;
import com.jalsalia.flower.advertise.model.entity.HXAdvertisementItem;
import com.synerel.sdk.advertise.control.AdvertiseManager;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.advertise.ui.AdMainActivity;
import com.synerel.sdk.advertise.ui.ViewFlow;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The ads of a zone through the app's manager and the SDK's carousel. */
@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class AdvertiseTest {

    /**
     * The unchecked cast lets the caller choose the item type; what the list really holds depends
     * on the manager AdvertiseCreator has installed.
     */
    private <T extends AdvertisementItem> List<T> request(String zone, String warehouse) {
        StubServer.start();
        GetAdvertiseParam param = new GetAdvertiseParam();
        param.setAppName("huaxin_android");
        param.setWarehouse(warehouse);
        param.setZoneId(zone);
        param.setVersion("1.1.0");
        AtomicReference<List<T>> ads = new AtomicReference<List<T>>();
        AdvertiseCreator.getAdevertiseController().requestGetFirstPageAD(RuntimeEnvironment.getApplication(), param,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Only onSuccess is overridden, so a failed request leaves ads null and
                        // the wait below never sees its condition met.
                        ads.set((List<T>) data);
                    }
                });
        Wait.until(() -> ads.get() != null);
        return ads.get();
    }

    @Test
    public void theAppsManagerGetsTheLaunchAdWithShowTimeVersionAndExpiry() {
        // With HXAdvertiseManager installed, the items are HXAdvertisementItem and carry showtime,
        // version and an expiry time.
        AdvertiseCreator.setAdevertiseManager(new HXAdvertiseManager());
        try {
            List<HXAdvertisementItem> launch = request("439", "VIP_NH");
            assertEquals(1, launch.size());
            HXAdvertisementItem ad = launch.get(0);
            assertEquals(3000, ad.showtime);
            assertTrue(ad.version.contains("1.1.0"));
            // The expiry must lie after the current time.
            assertTrue(ad.getExpireTime().after(new Date()));
        } finally {
            AdvertiseCreator.setAdevertiseManager(new AdvertiseManager());
        }
    }

    @Test
    public void theSdkCarouselShowsTheDemoZonesLiveAds() {
        StubServer.start();
        // visible() attaches the activity's window, so the ad frame can become visible.
        AdMainActivity screen = Robolectric.buildActivity(AdMainActivity.class).setup().visible().get();
        View frame = screen.findViewById(R.id.sdk_adv_frame);
        Wait.until(() -> frame.getVisibility() == View.VISIBLE);
        ViewFlow flow = screen.findViewById(R.id.sdk_ad_view_flow);
        RadioGroup dots = screen.findViewById(R.id.sdk_adv_indicator);
        assertEquals(2, flow.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        // The adapter reports 2 items, yet the selected position is asserted as 2000 and the
        // checked radio id as 0.
        assertEquals(2000, flow.getSelectedItemPosition());
        assertEquals(0, dots.getCheckedRadioButtonId());
    }
}
