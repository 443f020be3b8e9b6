package com.synerel.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.ui.AddressActivity;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.ISDKFragmentCreator.SDKFragmentType;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AddressApi;
import stubserver.Store;
import stubserver.StubServer;

/** J26 as a user: the address book from the manage screen: add (with the form's checks), edit, delete. */
@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class AddressScreensTest {

    private StubServer server;
    private Store.Account account;

    @Before
    public void signIn() throws Exception {
        server = StubServer.start();
        account = server.store.issueToken(server.store.createAccount("addr" + System.nanoTime(), Store.md5("pw")));
        UserEntity user = new UserEntity();
        user.userId = account.userId;
        user.userToken = account.token;
        user.userSecret = account.secret;
        UserEntityKeeper.writeAccessToken(user);
    }

    private List<AddressApi.Address> saved() {
        return AddressApi.get().answers(account.userId);
    }

    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
    }

    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return open(intent);
    }

    private static void submit(Activity form) {
        form.findViewById(R.id.titlebar_right_tv).performClick();
    }

    /** Taps a field that offers a list (loaded from the server) and picks a row. */
    private static void pick(Activity form, int fieldId, int row) {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(fieldId).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
    }

    private static void type(Activity form, int fieldId, String text) {
        ((EditText) form.findViewById(fieldId)).setText(text);
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        Intent manage = new Intent(BaseApplication.getAppContext(), AddressActivity.class)
                .putExtra(AddressActivity.EXTRA_FRAGMENT_TYPE, SDKFragmentType.SDK_AddressAdminFragment.name());
        Activity admin = open(manage);
        Wait.until(() -> admin.findViewById(R.id.address_empty_tv).isShown());

        // add: the title bar's button opens the form
        admin.findViewById(R.id.titlebar_right_tv).performClick();
        Activity form = next(admin);
        type(form, R.id.address_contact_name_et, "张三");
        type(form, R.id.address_contact_mobile_et, "1380000");
        submit(form);
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.address_contact_mobile_et, "13800000001");
        pick(form, R.id.address_transport_day_tv, 1);
        pick(form, R.id.address_province_tv, 0);
        pick(form, R.id.address_city_tv, 0);
        pick(form, R.id.address_district_tv, 0);
        pick(form, R.id.address_street_tv, 1);
        assertEquals("广东省", ((TextView) form.findViewById(R.id.address_province_tv)).getText().toString());
        type(form, R.id.address_detail_et, "天河路1号\uD83D\uDE00");
        submit(form);
        Wait.until(() -> "详细地址不能包含表情符号".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved().isEmpty());
        type(form, R.id.address_detail_et, "天河路1号");
        submit(form);
        Wait.until(form::isFinishing);
        AddressApi.Address added = saved().get(0);
        assertEquals("五山街道", added.streetName);
        assertEquals("只双休日、节假日送货", added.transportDayName);
        assertTrue(added.isDefault);

        // the list reloads and shows it, the mobile masked
        ListView list = admin.findViewById(R.id.address_list_lv);
        Wait.until(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        assertEquals("138****0001", ((TextView) list.getChildAt(0).findViewById(R.id.addresslist_item_mobile_tv)).getText().toString());
        assertEquals("广东省广州市天河区五山街道天河路1号",
                ((TextView) list.getChildAt(0).findViewById(R.id.addresslist_item_address_tv)).getText().toString());

        // edit: the row's edit button; the masked mobile sent back unchanged keeps the number
        list.getChildAt(0).findViewById(R.id.addresslist_item_edit_iv).performClick();
        Activity edit = next(admin);
        assertEquals("138****0001", ((EditText) edit.findViewById(R.id.address_contact_mobile_et)).getText().toString());
        type(edit, R.id.address_contact_name_et, "李四");
        submit(edit);
        Wait.until(edit::isFinishing);
        assertEquals("李四", saved().get(0).consignee);
        assertEquals("13800000001", AddressApi.get().find(account.userId, added.addressId).mobile);

        // delete: the edit screen's delete button, confirmed
        Wait.until(() -> "李四".equals(((AddressInfo) list.getAdapter().getItem(0)).consignee));
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.addresslist_item_edit_iv).performClick();
        Activity delete = next(admin);
        delete.findViewById(R.id.address_delete_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(delete::isFinishing);
        assertTrue(saved().isEmpty());
        Wait.until(() -> list.getAdapter().getCount() == 0);
        assertFalse(admin.isFinishing());
    }
}
