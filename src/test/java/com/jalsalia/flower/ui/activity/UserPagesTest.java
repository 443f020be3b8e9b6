/*
 * Covers the signed-in user's pages reached from Home's user menu: binding a phone, editing the
 * profile with an avatar picked from a gallery and cropped, and the settings with cache clearing,
 * message switches and the about page. Before each test a fresh StubServer store is taken, the
 * cached user is cleared, an account is signed in and the menu is opened. The fields keep the
 * store, that account and Home for the tests. A screen started for a result is completed by hand:
 * the test follows it, acts in it, and feeds its result back to the caller with returnResult.
 */
package com.jalsalia.flower.ui.activity;

import static com.jalsalia.flower.session.SignInTest.clickNext;
import static com.jalsalia.flower.session.SignInTest.confirm;
import static com.jalsalia.flower.session.SignInTest.input;
import static com.jalsalia.flower.session.SignInTest.phone;
import static com.jalsalia.flower.session.SignInTest.text;
import static com.jalsalia.flower.session.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.androidquery.util.AQUtility;
import com.bumptech.glide.Glide;
import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.control.AppDataManager;
import com.jalsalia.flower.notification.NotificationUtils;
import com.jalsalia.flower.session.ui.activity.BindPhoneActivity;
import com.synerel.sdk.cordova.ui.CordovaWebActivity;
import com.synerel.sdk.cordova.ui.CordovaWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.SessionApi;
import stubserver.Store;
import stubserver.StubServer;

/** The signed-in user's pages from Home's user menu: bind a phone, the profile, the settings. */
@RunWith(AppTestRunner.class)
public class UserPagesTest {

    /**
     * Set again before each test; the store is the server side, so tests read sent codes from it
     * and edit the account directly.
     */
    private Store store;
    private Store.Account account;
    private HomeActivity home;

    @Before
    public void signedInAtHome() {
        store = StubServer.start().store;
        // Clearing the cached user makes later pages load it for this test's account, not one left
        // from an earlier test.
        AppDataManager.getinstance().mUser = null;
        account = AppStart.signIn(phone("u"));
        home = AppStart.home("广东省");
        home.findViewById(R.id.myflower).performClick();
    }

    private UserInfoActivity openUserInfo() {
        home.findViewById(R.id.mycenter_avatar).performClick();
        return AppStart.follow(UserInfoActivity.class);
    }

    /** The screen that was started for a result hands it back to its caller. */
    private static void returnResult(Activity caller, Activity done) {
        // Delivers the finished screen's result code and data to the caller, matched to the intent
        // that started it.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    @Test
    public void bindAPhoneFromTheUserInfoPage() {
        String phone = phone("135");
        UserInfoActivity info = openUserInfo();
        View row = info.findViewById(R.id.phone);
        // Waits for the row's click listener, which exists only once the profile has loaded, and,
        // as theProfileAndItsEdits checks, not at all when a phone is already bound.
        Wait.until(row::hasOnClickListeners);
        row.performClick();
        BindPhoneActivity bind = AppStart.follow(BindPhoneActivity.class);
        input(bind, R.id.reg_username).setText(phone);
        // The first Next sends a code; the wait needs both the store's BIND_PHONE code for this
        // number and a visible code field.
        clickNext(bind);
        Wait.until(() -> store.lastCode(phone, SessionApi.BIND_PHONE) != null && bind.findViewById(R.id.reg_verifycode) != null
                && bind.findViewById(R.id.reg_verifycode).isShown());
        input(bind, R.id.reg_verifycode).setText(store.lastCode(phone, SessionApi.BIND_PHONE).code);
        clickNext(bind);
        // go_buy_iv shows once binding succeeds, and the store's account must then carry the new
        // number.
        Wait.until(() -> bind.findViewById(R.id.go_buy_iv) != null && bind.findViewById(R.id.go_buy_iv).isShown());
        assertEquals(phone, account.mobile);
        bind.findViewById(R.id.go_buy_iv).performClick();
        AppStart.follow(HomeActivity.class);
    }

    /** A picture in the phone's gallery, as the picker hands it back: _data is not the second column. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by pickFromGallery before any query; query reads it without a null check.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns this one row whatever the uri, projection or selection.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_display_name", "_data"});
            c.addRow(new Object[]{1, "flower.png", picture.getAbsolutePath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void pickFromGallery(UserInfoActivity info) throws Exception {
        // A 400×300 PNG in the page's cache dir is the file the gallery row points to.
        Gallery.picture = new File(info.getCacheDir(), "flower.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers Gallery under the authority gallery.test, which the result Uri below names.
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        info.findViewById(R.id.head_photo).performClick();
        // item2 of the photo dialog is the choice that must start an ACTION_PICK intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.item2).performClick();
        Intent pick = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
    }

    private void crop(UserInfoActivity info, String button) {
        GetHeadPicActivity crop = AppStart.follow(GetHeadPicActivity.class);
        // Idles the main looper so work posted by the crop screen runs before its buttons are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Matches the button by label among the touchable views; if no label matches, nothing is
        // clicked and the isFinishing assert fails.
        for (View v : crop.getWindow().getDecorView().getTouchables()) {
            if (v instanceof android.widget.Button && button.equals(((android.widget.Button) v).getText().toString())) {
                v.performClick();
            }
        }
        assertTrue(crop.isFinishing());
        returnResult(info, crop);
    }

    @Test
    public void theProfileAndItsEdits() throws Exception {
        // A mobile already on the account makes the phone row unclickable, which the assert below
        // checks.
        account.mobile = phone("133");
        UserInfoActivity info = openUserInfo();
        Wait.until(() -> text(info, R.id.tv_user_nickname).equals(account.userName) && text(info, R.id.tv_phone).equals(account.mobile));
        assertFalse(info.findViewById(R.id.phone).hasOnClickListeners());

        info.findViewById(R.id.gender).performClick();
        // item1 of the gender dialog, which the reopened page later shows as male.
        ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick();
        info.findViewById(R.id.birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is May, and the page shows 1990-5-6.
        date.updateDate(1990, 4, 6);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        info.findViewById(R.id.nickname).performClick();
        NickNameSettingActivity nick = AppStart.follow(NickNameSettingActivity.class);
        type(nick, R.id.et_change_nickname, "小花");
        nick.findViewById(R.id.titlebar_right_tv).performClick();
        returnResult(info, nick);

        // a confirmed crop uploads the framed picture; a cancelled one uploads nothing
        pickFromGallery(info);
        crop(info, "确定");
        // Waits until the cached user holds both an avatar and the new nickname, so the upload and
        // the nickname edit have both landed.
        Wait.until(() -> AppDataManager.getinstance().mUser != null && AppDataManager.getinstance().mUser.avatar != null
                && "小花".equals(AppDataManager.getinstance().mUser.nickName));
        pickFromGallery(info);
        crop(info, "取消");

        // what the server now holds, as the page shows it when opened afresh
        info.finish();
        // With the cached user cleared, the reopened page must fetch the profile from the server.
        AppDataManager.getinstance().mUser = null;
        UserInfoActivity again = openUserInfo();
        Wait.until(() -> text(again, R.id.tv_user_nickname).equals("小花"));
        assertEquals(again.getString(R.string.male), text(again, R.id.tv_user_gender));
        assertEquals("1990-5-6", text(again, R.id.tv_user_birthday));
        assertTrue(AppDataManager.getinstance().mUser.avatar.endsWith("_1.jpg"));
    }

    /**
     * Writes a 4096-byte file, creating the dir first, so the cache has a nonzero size.
     */
    private static void fill(File dir, String name) throws Exception {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(new byte[4096]);
        }
    }

    @Test
    public void settingsClearTheCacheSwitchMessagesAndShowAbout() throws Exception {
        // One file in AQuery's cache and one in Glide's photo cache; clearing must delete both.
        File aq = new File(AQUtility.getCacheDir(home), "cached");
        File glide = new File(Glide.getPhotoCacheDir(home), "cached");
        fill(AQUtility.getCacheDir(home), "cached");
        fill(Glide.getPhotoCacheDir(home), "cached");
        home.findViewById(R.id.ivSetting).performClick();
        SettingsActivity settings = AppStart.follow(SettingsActivity.class);
        View size = settings.findViewById(R.id.tv_cache_size);
        // The size label is visible while the caches hold data and gone after clearing.
        Wait.until(() -> size.getVisibility() == View.VISIBLE);
        settings.findViewById(R.id.rlClearCache).performClick();
        confirm();
        Wait.until(() -> size.getVisibility() == View.GONE);
        assertFalse(aq.exists() || glide.exists());

        settings.findViewById(R.id.rlMessageSettings).performClick();
        MessageSettingsActivity messages = AppStart.follow(MessageSettingsActivity.class);
        // tvRing turns the sound off: the next notification lacks DEFAULT_SOUND but keeps
        // DEFAULT_VIBRATE.
        messages.findViewById(R.id.tvRing).performClick();
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtils.show(home, "新的特卖开始了");
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(0, n.defaults & Notification.DEFAULT_SOUND);
        assertTrue((n.defaults & Notification.DEFAULT_VIBRATE) != 0);
        // tvReceiveNewMsg turns messages off; cancelAll comes first so the emptiness check sees
        // only what the second show produced.
        messages.findViewById(R.id.tvReceiveNewMsg).performClick();
        nm.cancelAll();
        NotificationUtils.show(home, "新的特卖开始了");
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // Both switches are clicked again to return them to their earlier state.
        messages.findViewById(R.id.tvReceiveNewMsg).performClick();
        messages.findViewById(R.id.tvRing).performClick();

        settings.findViewById(R.id.rlAbout).performClick();
        AboutActivity about = AppStart.follow(AboutActivity.class);
        about.findViewById(R.id.rlCheckVersion).performClick();
        // The version tip shows and the toast reports the current version as the latest.
        Wait.until(() -> about.findViewById(R.id.tvVersionTip).getVisibility() == View.VISIBLE);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.rlIntroduction).performClick();
        CordovaWebActivity web = AppStart.follow(CordovaWebActivity.class);
        WebView engine = (WebView) ((CordovaWebView) web.findViewById(R.id.sdk_cordova_webview)).getView();
        // The introduction opens in the Cordova web view at the stub server's H5 page with the
        // #introduction fragment.
        assertEquals(StubServer.URL + "/h5/shop.example/#introduction", shadowOf(engine).getLastLoadedUrl());
    }
}
