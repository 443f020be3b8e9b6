/*
 * Drives the sign-in flows through the app's own screens under Robolectric, each test starting
 * from a logged-out Home with the user menu opened. The setup starts the StubServer, clears the
 * saved user entity and AppDataManager's user, then opens Home for a province. Tests seed accounts
 * in the Store, click through the login, register, find-password or settings screens, and poll
 * with Wait.until until the Store or the menu shows the outcome. The static helpers are public for
 * reuse: shown walks the view tree for the visible view among repeated ids, and text, input and
 * clickNext build on it.
 */
package com.jalsalia.flower.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.control.AppDataManager;
import com.jalsalia.flower.session.ui.activity.HXFindPasswordActivity;
import com.jalsalia.flower.session.ui.activity.PhoneRegisterActivity;
import com.jalsalia.flower.ui.activity.HomeActivity;
import com.jalsalia.flower.ui.activity.SettingsActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SessionApi;
import stubserver.Store;
import stubserver.StubServer;

/** Log in, register, find the password and log out, from Home's user menu. */
@RunWith(AppTestRunner.class)
public class SignInTest {

    /**
     * The started server's Store: tests create accounts in it and read back the verification codes
     * the app's requests produced.
     */
    private Store store;
    private HomeActivity home;

    @Before
    public void loggedOutAtHome() {
        store = StubServer.start().store;
        // Both the saved entity and the in-memory user are cleared, so Home opens with the
        // logged-out menu.
        UserEntityKeeper.clear();
        AppDataManager.getinstance().mUser = null;
        home = AppStart.home("广东省");
        // Opens the user menu, whose views menuShowsLoggedIn and the tests inspect.
        home.findViewById(R.id.myflower).performClick();
    }

    /**
     * Appends eight digits from nanoTime, leading zeros kept: 1234 plus 100000000 gives
     * "100001234", and substring(1) gives "00001234", so phone("139") is "13900001234".
     */
    public static String phone(String prefix) {
        return prefix + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
    }

    /**
     * Sets the text directly, without key events; the screen's text watchers still react, which is
     * what enables or disables buttons.
     */
    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The view with the id that is shown now (the steps of a flow repeat ids), or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(View root, int id) {
        // A view counts only if its id matches and isShown, meaning it and every ancestor are
        // visible, so hidden copies of a step's id are skipped.
        if (root.getId() == id && root.isShown()) {
            return (T) root;
        }
        // The instanceof check in the condition keeps leaf views out of the loop; the search is
        // depth-first and returns the first match in child order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = shown(((ViewGroup) root).getChildAt(i), id);
            if (v != null) {
                return (T) v;
            }
        }
        return null;
    }

    /** The text of the view shown now, "" while there is none (a screen that is loading). */
    public static String text(Activity screen, int id) {
        // Searching from the decor view covers every fragment in the window.
        TextView v = shown(screen.getWindow().getDecorView(), id);
        return v == null ? "" : v.getText().toString();
    }

    /** The step's text field (the custom inputs' input_edit) in the fragment shown now. */
    public static EditText input(Activity screen, int inputId) {
        // The outer input view must exist, or this throws NullPointerException.
        return screen.findViewById(inputId).findViewById(R.id.input_edit);
    }

    /** Clicks the left button (CustomDialogBuilder's leftBtn: the confirming one) of the dialog in front. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs what the click posts, such as dismissing the dialog and
        // finishing the screen, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean menuShowsLoggedIn(String nickname) {
        // Logged in means the login entry is gone, order management shows, and the status text
        // ends with the nickname.
        return home.findViewById(R.id.tvLogin).getVisibility() == View.GONE
                && home.findViewById(R.id.tvOrderManage).getVisibility() == View.VISIBLE
                && text(home, R.id.tvLoginStatus).endsWith(nickname);
    }

    @Test
    public void logInFromTheMenu() throws Exception {
        String name = phone("u");
        store.createAccount(name, Store.md5("flower123"));
        home.findViewById(R.id.tvLogin).performClick();
        LoginActivity login = AppStart.follow(LoginActivity.class);
        assertEquals(View.INVISIBLE, login.findViewById(R.id.other_login_LL).getVisibility());
        type(login, R.id.userName_ET, name);
        // With only the user name typed, the login button stays disabled.
        assertFalse(login.findViewById(R.id.login_BTN).isEnabled());
        // A wrong password comes first, so the server's rejection is checked before the real
        // login.
        type(login, R.id.passWord_ET, "flower124");
        login.findViewById(R.id.password_show).performClick();
        // After the toggle the password field no longer masks its text.
        assertFalse(((EditText) login.findViewById(R.id.passWord_ET)).getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.login_BTN).performClick();
        Wait.until(() -> text(login, R.id.session_tip_TV).equals("用户名或密码错误"));

        type(login, R.id.passWord_ET, "flower123");
        login.findViewById(R.id.login_BTN).performClick();
        Wait.until(() -> menuShowsLoggedIn(name));
        // A successful login both updates Home's menu and finishes the login screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerByPhoneAndLandSignedIn() {
        String phone = phone("139");
        home.findViewById(R.id.tvRegist).performClick();
        PhoneRegisterActivity reg = AppStart.follow(PhoneRegisterActivity.class);
        input(reg, R.id.reg_username).setText(phone);
        reg.findViewById(R.id.next_button).performClick();
        // The verification step's view can be null until its fragment is added, hence the null
        // check before isShown.
        Wait.until(() -> store.lastCode(phone, SessionApi.REGISTER) != null && reg.findViewById(R.id.reg_verifycode) != null
                && reg.findViewById(R.id.reg_verifycode).isShown());
        // The code button shows the resend countdown once the code is sent.
        assertTrue(((TextView) reg.findViewById(R.id.input_button)).getText().toString().endsWith("秒后重发"));
        // The code is read back from the Store, where the app's request recorded it.
        input(reg, R.id.reg_verifycode).setText(store.lastCode(phone, SessionApi.REGISTER).code);
        clickNext(reg);
        Wait.until(() -> reg.findViewById(R.id.setpassword) != null && reg.findViewById(R.id.setpassword).isShown());
        ((EditText) reg.findViewById(R.id.setpassword).findViewById(R.id.passWord_ET)).setText("flower123");
        clickNext(reg);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The dialog appears while the register screen is still open, and the new user is already
        // the session's.
        assertFalse(reg.isFinishing());
        assertEquals(phone, Session.getUserEntity().userName);
        Wait.until(() -> menuShowsLoggedIn(phone));
        confirm();
        // Only confirming the dialog finishes the register screen.
        assertTrue(reg.isFinishing());
    }

    /** The shown step's next button. */
    public static void clickNext(Activity screen) {
        shown(screen.getWindow().getDecorView(), R.id.next_button).performClick();
    }

    @Test
    public void resetThePasswordFromTheLoginScreen() throws Exception {
        String phone = phone("136");
        Store.Account a = store.createAccount(phone, Store.md5("flower123"));
        // The account's mobile must equal the phone typed on the find-password screen.
        a.mobile = phone;
        home.findViewById(R.id.tvLogin).performClick();
        LoginActivity login = AppStart.follow(LoginActivity.class);
        login.findViewById(R.id.forget_password_TV).performClick();
        HXFindPasswordActivity find = AppStart.follow(HXFindPasswordActivity.class);
        input(find, R.id.reg_username).setText(phone);
        clickNext(find);
        Wait.until(() -> store.lastCode(phone, SessionApi.FORGET_PWD) != null && find.findViewById(R.id.reg_verifycode) != null
                && find.findViewById(R.id.reg_verifycode).isShown());
        input(find, R.id.reg_verifycode).setText(store.lastCode(phone, SessionApi.FORGET_PWD).code);
        clickNext(find);
        Wait.until(() -> find.findViewById(R.id.setpassword) != null && find.findViewById(R.id.setpassword).isShown());
        ((EditText) find.findViewById(R.id.setpassword).findViewById(R.id.passWord_ET)).setText("newpass99");
        clickNext(find);
        Wait.until(() -> store.passwordMatches(a, Store.md5("newpass99")));
        // Resetting the password does not sign the user in.
        assertFalse(Session.isLogin());
    }

    @Test
    public void logOutFromSettings() {
        Store.Account a = AppStart.signIn(phone("u"));
        home.findViewById(R.id.ivSetting).performClick();
        SettingsActivity settings = AppStart.follow(SettingsActivity.class);
        settings.findViewById(R.id.btLogout).performClick();
        confirm();
        // The server-side token is cleared once logout reaches it; the local session and
        // AppDataManager's user are checked after.
        Wait.until(() -> a.token == null);
        assertFalse(Session.isLogin());
        assertNull(AppDataManager.getinstance().mUser);
        assertTrue(settings.isFinishing());
        Wait.until(() -> home.findViewById(R.id.tvLogin).getVisibility() == View.VISIBLE
                && text(home, R.id.tvLoginStatus).equals(home.getString(R.string.unlogin_tip)));
    }
}
