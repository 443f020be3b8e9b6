package com.synerel.sdk.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.common.ApiConfig;
import com.jalsalia.flower.custom.HXSessionFragmentCreator;
import com.jalsalia.flower.ui.fragment.HXLoginFragment;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.SessionApi;
import stubserver.Store;
import stubserver.StubServer;

/** The SDK's login and register screens as a user meets them, against the stand-in server. */
@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class SessionScreensTest {

    private StubServer server;
    private LoginActivity screen;

    @Before
    public void setUp() {
        server = StubServer.start();
        UserEntityKeeper.clear();
    }

    private static String unique() {
        return String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
    }

    private void open(String type) {
        Intent intent = new Intent().putExtra(LoginActivity.EXTRA_TYPE, type);
        screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private String tip() {
        return ((TextView) screen.findViewById(R.id.session_tip_TV)).getText().toString();
    }

    private void login(String name, String password) {
        open(LoginActivity.TYPE_LOGIN);
        type(R.id.userName_ET, name);
        type(R.id.passWord_ET, password);
        screen.findViewById(R.id.login_BTN).performClick();
    }

    @Test
    public void aRegisteredAccountLogsInAndIsKept() throws Exception {
        String name = "u" + unique();
        Store.Account account = server.store.createAccount(name, Md5Util.makeMd5Sum("flower123".getBytes()));
        AtomicReference<String> sent = new AtomicReference<String>();
        LocalBroadcasts.registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.set(intent.getAction());
            }
        }, SessionActionConstants.SESSION_LOGIN_SUCCESS);

        login(name, "flower123");
        Wait.until(() -> sent.get() != null);
        assertEquals(account.token, Session.getUserEntity().getUserToken());
        assertEquals(account.token, UserEntityKeeper.readAccessToken().getUserToken());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        String name = "u" + unique();
        server.store.createAccount(name, Md5Util.makeMd5Sum("flower123".getBytes()));
        login(name, "flower124");
        Wait.until(() -> tip().length() > 0);
        assertEquals("用户名或密码错误", tip());
        assertFalse(Session.isLogin());
    }

    @Test
    public void theAppsLoginFragmentRunsOnceItsCreatorIsInstalled() {
        SessionFragmentCreator.setSessionFragmentCreator(new HXSessionFragmentCreator());
        try {
            open(LoginActivity.TYPE_LOGIN);
            assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.session_container) instanceof HXLoginFragment);
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.other_login_LL).getVisibility());
            type(R.id.userName_ET, "someone");
            assertFalse(screen.findViewById(R.id.login_BTN).isEnabled());
            type(R.id.passWord_ET, "secret");
            assertTrue(screen.findViewById(R.id.login_BTN).isEnabled());
        } finally {
            SessionFragmentCreator.setSessionFragmentCreator(null);
        }
    }

    private String requestCode(String phone) {
        open(LoginActivity.TYPE_REGISTER);
        type(R.id.userName_ET, phone);
        screen.findViewById(R.id.getcode_BTN).performClick();
        Wait.until(() -> ((TextView) screen.findViewById(R.id.getcode_BTN)).getText().toString().endsWith("秒后重发"));
        return server.store.lastCode(phone, SessionApi.REGISTER).code;
    }

    private void submit(String code) {
        type(R.id.verifyCode_ET, code);
        type(R.id.passWord_ET, "flower123");
        screen.findViewById(R.id.register_BTN).performClick();
    }

    @Test
    public void registerWithTheCodeTheServerSent() {
        String phone = "139" + unique();
        submit(requestCode(phone));
        Wait.until(Session::isLogin);
        assertEquals(phone, Session.getUserEntity().getUserName());
        assertEquals(server.store.accountsByName.get(phone).token, Session.getUserEntity().getUserToken());
    }

    @Test
    public void aWrongOrExpiredCodeIsRefused() {
        String phone = "137" + unique();
        String code = requestCode(phone);
        submit(code.equals("000000") ? "111111" : "000000");
        Wait.until(() -> tip().equals("验证码错误"));

        server.store.lastCode(phone, SessionApi.REGISTER).expiresAt = 0;
        submit(code);
        Wait.until(() -> tip().equals("验证码已过期，请重新获取"));
        assertNull(server.store.accountsByName.get(phone));
        assertFalse(Session.isLogin());
    }

    @Test
    public void logoutRevokesTheToken() throws Exception {
        Store.Account account = server.store.issueToken(server.store.createAccount("u" + unique(), Md5Util.makeMd5Sum("x".getBytes())));
        UserEntity user = new UserEntity();
        user.userToken = account.token;
        user.userSecret = account.secret;
        user.userId = account.userId;
        UserEntityKeeper.writeAccessToken(user);

        SessionCreator.getSessionController().logout();
        assertFalse(Session.isLogin());
        Wait.until(() -> account.token == null);

        VipBaseSecretParam param = new VipBaseSecretParam();
        param.userToken = user.userToken;
        param.userSecret = user.userSecret;
        AtomicReference<VipAPIStatus> refused = new AtomicReference<VipAPIStatus>();
        AQueryCallbackUtil.get(ApiConfig.API_GET_USER_MOBILE_NUMBER, param, BaseResult.class, new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus status) {
                refused.set(status);
            }
        });
        Wait.until(() -> refused.get() != null);
        assertEquals(401, refused.get().getCode());
    }
}
