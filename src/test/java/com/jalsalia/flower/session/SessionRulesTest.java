/*
 * Checks the phone sign-up screen's rules against the stub server's store: which phones and
 * passwords enable the next button, and how the SMS code expires and is sent again. Each test
 * clears the saved user and opens PhoneRegisterActivity from Home's register link. Where needed,
 * it moves to the code step and reads the code the store issued for that phone. Helpers from
 * SignInTest fill fields, press next and read tips.
 */
package com.jalsalia.flower.session;

import static com.jalsalia.flower.session.SignInTest.clickNext;
import static com.jalsalia.flower.session.SignInTest.input;
import static com.jalsalia.flower.session.SignInTest.phone;
import static com.jalsalia.flower.session.SignInTest.shown;
import static com.jalsalia.flower.session.SignInTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.jalsalia.flower.AppStart;
import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.R;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.session.ui.activity.PhoneRegisterActivity;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import stubserver.SessionApi;
import stubserver.Store;
import stubserver.StubServer;

/** The rules the sign-in jobs rest on: phone and password checks, the SMS code's expiry and resend, the masked mobile. */
@RunWith(AppTestRunner.class)
public class SessionRulesTest {

    /**
     * Each test instance holds the running server's store, whose accounts and codes the tests read
     * and change directly.
     */
    private final Store store = StubServer.start().store;
    private PhoneRegisterActivity reg;

    private void openRegister() {
        UserEntityKeeper.clear();
        AppStart.home("广东省").findViewById(R.id.tvRegist).performClick();
        reg = AppStart.follow(PhoneRegisterActivity.class);
    }

    private boolean nextEnabled() {
        return shown(reg.getWindow().getDecorView(), R.id.next_button).isEnabled();
    }

    /** Step 1 done with the phone: the code step is shown and a code was sent. */
    private Store.VerifyCode toCodeStep(String phone) {
        input(reg, R.id.reg_username).setText(phone);
        clickNext(reg);
        Wait.until(() -> reg.findViewById(R.id.reg_verifycode) != null && reg.findViewById(R.id.reg_verifycode).isShown());
        // The code is read after the code step is shown, so the send has finished. It is the
        // latest one the store issued for this phone for registration.
        return store.lastCode(phone, SessionApi.REGISTER);
    }

    @Test
    public void thePhoneMustBeElevenDigitsFromOneAndNotRegistered() throws Exception {
        openRegister();
        EditText phone = input(reg, R.id.reg_username);
        // Ten digits leave next disabled. The registered number still enables it, and the taken
        // check shows only after next is pressed.
        phone.setText("1380013800");
        assertFalse(nextEnabled());
        String taken = phone("138");
        store.createAccount(taken, Store.md5("flower123"));
        phone.setText(taken);
        assertTrue(nextEnabled());
        clickNext(reg);
        Wait.until(() -> text(reg, R.id.result_tip_tv).equals("该手机号已注册，请直接登录"));
    }

    @Test
    public void thePasswordIsEightToTwentyWithLettersAndDigits() {
        openRegister();
        String code = toCodeStep(phone("137")).code;
        input(reg, R.id.reg_verifycode).setText(code);
        clickNext(reg);
        Wait.until(() -> reg.findViewById(R.id.setpassword) != null && reg.findViewById(R.id.setpassword).isShown());
        EditText password = reg.findViewById(R.id.setpassword).findViewById(R.id.passWord_ET);
        // Seven characters fail, eight with a digit pass, eight letters only fail, twenty pass and
        // twenty-one fail.
        String[][] cases = {{"abc1234", "false"}, {"abc12345", "true"}, {"abcdefgh", "false"},
                {"abcdefghij0123456789", "true"}, {"abcdefghij01234567890", "false"}};
        for (String[] c : cases) {
            password.setText(c[0]);
            assertEquals(c[0], Boolean.parseBoolean(c[1]), nextEnabled());
        }
    }

    @Test
    public void theCodeExpiresAndIsSentAgainAfterSixtySecondsToTheMaskedMobile() {
        openRegister();
        String phone = phone("186");
        Store.VerifyCode first = toCodeStep(phone);
        // For an eleven-digit phone, the mask keeps the first three and last three digits, so
        // "13812345678" becomes "138*****678".
        String masked = phone.substring(0, 3) + "*****" + phone.substring(8);
        assertEquals("验证码已发送至" + masked, text(reg, R.id.top_tip_tv));
        Button resend = reg.findViewById(R.id.reg_verifycode).findViewById(R.id.input_button);
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().endsWith("秒后重发"));

        // An expiresAt of 0 makes the store treat the code as long expired when next is pressed.
        first.expiresAt = 0;
        input(reg, R.id.reg_verifycode).setText(first.code);
        clickNext(reg);
        Wait.until(() -> text(reg, R.id.result_tip_tv).equals("验证码已过期，请重新获取"));

        // Sixty-one idle seconds run the resend countdown past its sixty seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        assertEquals("重新发送", resend.getText().toString());
        resend.performClick();
        // The wait needs a new code object in the store, the masked tip shown again, and the
        // resend button disabled by the restarted countdown.
        Wait.until(() -> store.lastCode(phone, SessionApi.REGISTER) != first && text(reg, R.id.top_tip_tv).endsWith(masked)
                && !resend.isEnabled());
        Store.VerifyCode second = store.lastCode(phone, SessionApi.REGISTER);
        // The resend issues a code with a new ssid. Entering that second code gets past the code
        // step to the password form.
        assertNotEquals(first.ssid, second.ssid);
        input(reg, R.id.reg_verifycode).setText(second.code);
        clickNext(reg);
        Wait.until(() -> reg.findViewById(R.id.setpassword) != null && reg.findViewById(R.id.setpassword).isShown());
    }
}
