/*
 * Drives the address book through the app's own screens under the test runner. A new user signs
 * in, Home's menu opens the book, and the book's "+" or a row's edit button opens a form; both
 * forms use the same AddressActivity class, so each is told apart by its first fragment. The
 * helpers type into fields, pick rows from dialogs filled by the server, and press save, reading
 * the tip it shows. What the stub server stores for the user is the proof of a save, so
 * addressBook must run first to set the user.
 */
package com.jalsalia.flower.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.ui.fragment.HXAddAddressFragment;
import com.jalsalia.flower.ui.fragment.HXAddressAdminFragment;
import com.jalsalia.flower.ui.fragment.HXUpdateAddressFragment;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.ui.AddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.AddressApi;
import stubserver.Store;

/** The address book from Home's menu, and the checks of its form. */
@RunWith(AppTestRunner.class)
public class AddressJobTest {

    /**
     * Set only by addressBook; saved() reads the stub server by this user's id.
     */
    private Store.Account user;

    /** From Home, the menu's addresses: the address book. */
    private AddressActivity addressBook() {
        // System.nanoTime makes the name unique, so each test starts with a user who has no
        // addresses and the empty-book wait below can be met.
        user = AppStart.signIn("addr" + System.nanoTime());
        HomeActivity home = AppStart.home("广东省");
        home.findViewById(R.id.myflower).performClick();
        home.findViewById(R.id.tvAddressManage).performClick();
        // follow gives the activity the click started; the fragment check is what tells the book
        // from the forms.
        AddressActivity book = AppStart.follow(AddressActivity.class);
        assertTrue(book.getSupportFragmentManager().getFragments().get(0) instanceof HXAddressAdminFragment);
        // none yet (the list is out of the screen while it loads)
        Wait.until(() -> book.findViewById(R.id.address_empty_tv).isShown());
        return book;
    }

    /** The book's "+": the add form. */
    private static AddressActivity addForm(AddressActivity book) {
        book.findViewById(R.id.titlebar_right_tv).performClick();
        AddressActivity form = AppStart.follow(AddressActivity.class);
        assertTrue(form.getSupportFragmentManager().getFragments().get(0) instanceof HXAddAddressFragment);
        return form;
    }

    /**
     * Sets the text directly, replacing what was there, so the refused-input loop can reuse one
     * form without clearing it.
     */
    public static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps a field that offers a list from the server and picks a row. */
    public static void pick(Activity form, int id, int row) {
        // The dialog shown before the click is kept, so the wait ends only when a new dialog
        // appears after the server's answer; clickOnItem then picks by position, counting from 0.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(id).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
    }

    /** The add form's save button (the relabelled delete button); the tip it gives. */
    public static String save(Activity form) {
        // Resetting first makes the tip read belong to this save, or be null when the save shows
        // none.
        ShadowToast.reset();
        form.findViewById(R.id.address_delete_bt).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The book's first row's edit button: the edit form. */
    private static AddressActivity edit(ListView list) {
        // A ListView under the test runner has no child views until its items are populated;
        // without this, getChildAt(0) returns null.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.ivEdit).performClick();
        AddressActivity form = AppStart.follow(AddressActivity.class);
        assertTrue(form.getSupportFragmentManager().getFragments().get(0) instanceof HXUpdateAddressFragment);
        return form;
    }

    /**
     * Read from the stub server, not the screen, so the asserts check what the app sent.
     */
    private List<AddressApi.Address> saved() {
        return AddressApi.get().answers(user.userId);
    }

    @Test
    public void anAddressIsAddedEditedAndDeleted() {
        AddressActivity book = addressBook();
        ListView list = book.findViewById(R.id.address_list_lv);
        AddressActivity form = addForm(book);
        type(form, R.id.address_contact_name_et, "张三");
        type(form, R.id.address_contact_mobile_et, "1380000");
        // A seven-digit mobile is refused at once, before the other fields are filled.
        assertEquals("请填写正确的手机号码", save(form));
        type(form, R.id.address_contact_mobile_et, "13800000001");
        // Picks run from delivery day down through province, city, district and street; the assert
        // below shows that street row 1 is 五山街道.
        pick(form, R.id.address_transport_day_tv, 1);
        pick(form, R.id.address_province_tv, 0);
        pick(form, R.id.address_city_tv, 0);
        pick(form, R.id.address_district_tv, 0);
        pick(form, R.id.address_street_tv, 1);
        type(form, R.id.address_detail_et, "天河路1号\uD83D\uDE00");
        save(form);
        // Waited for rather than taken from save's return, as this tip can come after the click
        // returns.
        Wait.until(() -> "详细地址不能包含表情符号".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.address_detail_et, "天河路1号");
        save(form);
        // The form closing marks a save that went through; only then is the server's list read.
        Wait.until(form::isFinishing);
        assertEquals("五山街道", saved().get(0).streetName);

        // the book reloads and shows it, the mobile masked, with its delivery days
        Wait.until(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        // 13800000001 is shown as 138****0001, and the address joins province, city, district,
        // street and detail with no spaces.
        assertEquals("138****0001 广东省广州市天河区五山街道天河路1号", ((TextView) row.findViewById(R.id.addresslist_item_mobile_tv)).getText()
                + " " + ((TextView) row.findViewById(R.id.addresslist_item_address_tv)).getText());
        // contains, not equals: the row may show more than the delivery-day phrase picked at row
        // 1.
        assertTrue(((TextView) row.findViewById(R.id.tvReceiveTime)).getText().toString().contains("只双休日、节假日送货"));

        AddressActivity edit = edit(list);
        type(edit, R.id.address_contact_name_et, "李四");
        // On the edit form the title bar's right text saves, not the delete button as on the add
        // form.
        edit.findViewById(R.id.titlebar_right_tv).performClick();
        Wait.until(edit::isFinishing);
        assertEquals("李四", saved().get(0).consignee);
        // The screen is checked apart from the server, since the list reloads only after the
        // server has changed.
        Wait.until(() -> "李四".equals(((AddressInfo) list.getAdapter().getItem(0)).consignee));

        // Deleting also starts from the edit form; its delete button asks first, and the positive
        // button confirms.
        AddressActivity delete = edit(list);
        delete.findViewById(R.id.address_delete_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> list.getAdapter().getCount() == 0);
        assertTrue(saved().isEmpty());
    }

    @Test
    public void theFormRefusesAnUnusableConsigneeMobileOrDeliveryDay() {
        // One form serves every case, each row overwriting both fields.
        AddressActivity form = addForm(addressBook());
        // Rows are name, mobile and the expected tip. The long name is 11 characters, one over the
        // limit of 10. The last row has a valid name and mobile, leaving only the delivery day,
        // which no row picks.
        String[][] refused = {
                {"", "13800000001", "请填写收货人姓名"},
                {"Tom", "13800000001", "收货人姓名只能填写中文"},
                {"张三张三张三张三张三张", "13800000001", "收货人姓名不能超过10个字"},
                {"张三", "", "请填写手机号码"},
                {"张三", "23800000001", "请填写正确的手机号码"},
                {"张三", "13800000001", "请选择收货时间"},
        };
        for (String[] r : refused) {
            type(form, R.id.address_contact_name_et, r[0]);
            type(form, R.id.address_contact_mobile_et, r[1]);
            assertEquals(r[2], save(form));
        }
        // No refused form reached the server: the user still has no address.
        assertTrue(saved().isEmpty());
    }
}
