package com.jalsalia.flower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.flower.utils.SharedPreferenceUtil;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.warehouse.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The app as a user starts it: from the launcher, following each screen the app opens, and the
 * ways a user gets past the first screens (the guide done, a province picked, signed in).
 */
public final class AppStart {

    private AppStart() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher: the launcher Activity, created, started and resumed. */
    public static Activity launch() {
        StubServer.start();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(launch);
    }

    /** Builds the Activity an intent names, as the system would when it is started. */
    public static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the app (the main looper's clock and its network answers) and opens each screen it
     * starts, until a screen of the class is in front; returns that screen.
     */
    public static <T extends Activity> T follow(Class<T> screen) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity opened = open(next);
                if (screen.isInstance(opened)) {
                    return screen.cast(opened);
                }
            }
            sleep();
        }
        throw new AssertionError("the app never opened " + screen.getSimpleName());
    }

    /** A user who finished the guide on an earlier start of this version. */
    public static void returningUser() {
        SharedPreferenceUtil.put(app(), "sp_is_newuser", false);
        SharedPreferenceUtil.put(app(), "sp_last_version_code", BuildConfig.VERSION_CODE);
    }

    /** Picks the province by its full name in the province list of the picker in front. */
    public static void pickProvince(Activity picker, String fullName) {
        ListView list = picker.findViewById(R.id.sdk_ware_list);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.sdk_ware_item_name);
            if (fullName.equals(name.getText().toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no province " + fullName);
    }

    /** A returning user starts the app, picks the province in the picker and lands on Home. */
    public static com.jalsalia.flower.ui.activity.HomeActivity home(String provinceFullName) {
        returningUser();
        launch();
        pickProvince(follow(com.jalsalia.flower.ui.activity.HXWareActivity.class), provinceFullName);
        return follow(com.jalsalia.flower.ui.activity.HomeActivity.class);
    }

    /** A new account on the stand-in server, signed in on this phone as after a login. */
    public static Store.Account signIn(String userName) {
        Store store = StubServer.start().store;
        try {
            Store.Account a = store.issueToken(store.createAccount(userName, Store.md5("abc12345")));
            UserEntity user = new UserEntity();
            user.userId = a.userId;
            user.userName = a.userName;
            user.userToken = a.token;
            user.userSecret = a.secret;
            UserEntityKeeper.writeAccessToken(user);
            return a;
        } catch (StubServer.ApiError e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
