package com.synerel.sdk.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.warehouse.callback.IWareHouse;
import com.synerel.sdk.warehouse.callback.LbsCallback;
import com.jalsalia.flower.ui.activity.HXWareActivity;
import com.jalsalia.flower.ui.activity.HXWarePopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StartupApi;
import stubserver.StubServer;

/** J1, J2, J7: the app's province picker, location and the switch, against the stand-in's table. */
@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class WareHouseTest {

    private StubServer server;
    private Application app;

    public static class StartupResult extends BaseResult<Map<String, Object>> {
    }

    @Before
    public void setUp() {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** As WelcomeActivity does: the startup info names the table, which is loaded. */
    private void startUp() {
        AtomicReference<Map<String, Object>> info = new AtomicReference<Map<String, Object>>();
        AQueryCallbackUtil.get(StubServer.URL + StartupApi.STARTUP, new BaseParam(), StartupResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                info.set((Map<String, Object>) data);
            }
        });
        Wait.until(() -> info.get() != null);
        Map<String, Object> table = (Map<String, Object>) info.get().get("warehouse_info");
        WareHouseHelper.initWareHouseInfo(app, (String) table.get("url"), ((Number) table.get("version")).intValue());
    }

    private ListView openList(Activity activity) {
        ListView list = activity.findViewById(R.id.sdk_ware_list);
        Wait.until(() -> list.getAdapter().getCount() == server.store.catalog.provinces.size());
        return list;
    }

    private int row(ListView list, String fullName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.sdk_ware_item_name);
            if (fullName.equals(name.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + fullName);
    }

    @Test
    public void theProvinceListComesFromTheServerAndPickingOneStoresItsWarehouse() {
        startUp();
        assertFalse(WareHouseHelper.hasSelectedProvince(app));
        WareHouseHelper.setMainActivity(Activity.class);
        HXWareActivity picker = Robolectric.buildActivity(HXWareActivity.class,
                new Intent(app, HXWareActivity.class).putExtra(HXWareActivity.EXTRA_BLOCK, true)).setup().get();
        ListView list = openList(picker);

        int shanghai = row(list, "上海市");
        list.performItemClick(list.getAdapter().getView(shanghai, null, list), shanghai, shanghai);
        Wait.until(picker::isFinishing);

        assertEquals("VIP_SH", WareHouseHelper.getWareHouseKey(app));
        assertEquals("103101", WareHouseHelper.getWareHouseId(app));
        assertTrue(WareHouseHelper.hasSelectedProvince(app));
        assertEquals(Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSwitchTellsHomeOfTheNewProvinceAndWarehouse() {
        startUp();
        List<String> heard = new ArrayList<String>();
        IWareHouse home = new IWareHouse() {
            public int cartNum() {
                return 0;
            }

            public void resetTitle(String fullProvince) {
                heard.add("title " + fullProvince);
            }

            public void refreshAll() {
                heard.add("refresh " + WareHouseHelper.getWareHouseKey(app));
            }
        };
        WareHouseHelper.addWareHouseCallback(home);
        HXWarePopActivity pop = Robolectric.buildActivity(HXWarePopActivity.class).setup().get();
        ListView list = openList(pop);
        int beijing = row(list, "北京市");
        list.performItemClick(list.getAdapter().getView(beijing, null, list), beijing, beijing);
        Wait.until(() -> heard.size() == 2);

        assertEquals("[title 北京市, refresh VIP_BJ]", heard.toString());
        assertTrue(pop.isFinishing());
        WareHouseHelper.removeWareHouseCallback(home);
    }

    private String locate() {
        AtomicReference<String> outcome = new AtomicReference<String>();
        WareHouseHelper.initLbs(new LbsCallback() {
            public void hasWareHouse() {
                outcome.set("has");
            }

            public void notMatchLocation() {
                outcome.set("定位失败");
            }

            public void matchLocation(String province) {
                outcome.set(province);
            }
        });
        Wait.until(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void locationFindsTheProvinceOfTheCallersAddressOrFails() {
        Map<String, String> byAddress = server.store.catalog.addressProvinces;
        String mine = byAddress.remove("127.0.0.1");
        try {
            assertEquals("定位失败", locate());
            assertFalse(WareHouseHelper.hasSelectedProvince(app));
        } finally {
            byAddress.put("127.0.0.1", mine);
        }
        assertEquals("广东省", locate());
        assertEquals("VIP_NH", WareHouseHelper.getWareHouseKey(app));
        assertEquals("has", locate());
    }
}
