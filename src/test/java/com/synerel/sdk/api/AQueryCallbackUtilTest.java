/*
 * Sends a GET and a POST through AQueryCallbackUtil to FIXED_HOST and checks that StubServer
 * answers both. The GET obtains a verification ssid for a mobile number, and the POST checks the
 * code the server's store recorded for that number. Outcome records onSuccess data and the
 * onFailed status, and await waits until onResponse sets done. The test reads the store to compare
 * the ssid and to see that the code is marked checked.
 */
package com.synerel.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalsalia.flower.AppTestRunner;
import com.jalsalia.flower.Wait;
import com.jalsalia.flower.session.model.entity.VerifyCode;
import com.jalsalia.flower.session.model.request.ValidateCodeCheckParam;
import com.jalsalia.flower.session.model.request.VerifyCodeConstants;
import com.jalsalia.flower.session.model.request.VerifyCodeParam;
import com.jalsalia.flower.session.model.result.VerifyCodeResult;
import com.synerel.sdk.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

/** The plumbing every job rests on: AQueryCallbackUtil sends a fixed host's requests to the configured server. */
@RunWith(AppTestRunner.class)
@Config(application = BaseApplication.class)
public class AQueryCallbackUtilTest {

    /** HXSessionManager's fixed host: the request must reach the stand-in server. */
    private static final String FIXED_HOST = "https://api.shop.example/neptune/user/";

    private StubServer server;

    /**
     * Callback that keeps the result: data and failed are meant to be read only after done is set,
     * which happens in onResponse alone.
     */
    static class Outcome extends VipAPICallback {
        final AtomicReference<Object> data = new AtomicReference<Object>();
        final AtomicReference<VipAPIStatus> failed = new AtomicReference<VipAPIStatus>();
        /**
         * Volatile, so the waiting loop sees a write made from another thread.
         */
        volatile boolean done;

        @Override
        public void onSuccess(Object d) {
            data.set(d);
        }

        @Override
        public void onFailed(VipAPIStatus status) {
            failed.set(status);
        }

        @Override
        public void onResponse(VipAPIStatus status, Object result) {
            done = true;
        }

        /**
         * Returns this, so calls chain as got.await().data.get().
         */
        Outcome await() {
            Wait.until(() -> done);
            return this;
        }
    }

    @Before
    public void setUp() {
        // A new server per test; its store keeps the codes read below.
        server = StubServer.start();
    }

    private String requestCode(String mobile) {
        VerifyCodeParam param = new VerifyCodeParam();
        param.mobile = mobile;
        param.verificationType = VerifyCodeConstants.VERIFY_REGISTER;
        Outcome got = new Outcome();
        // The GET names VerifyCodeResult as its result class, and onSuccess delivers a VerifyCode.
        AQueryCallbackUtil.get(FIXED_HOST + "get_verification/v1", param, VerifyCodeResult.class, got);
        VerifyCode code = (VerifyCode) got.await().data.get();
        assertNotNull(code);
        // The ssid ties the later check to this request.
        return code.getSsid();
    }

    private Outcome checkCode(String mobile, String ssid, String code) {
        ValidateCodeCheckParam param = new ValidateCodeCheckParam();
        param.setMobile(mobile);
        param.setVerificationType(VerifyCodeConstants.VERIFY_REGISTER);
        param.setSsid(ssid);
        param.setCode(code);
        Outcome out = new Outcome();
        // The POST carries the ssid and the code, and names BaseResult as its result class.
        AQueryCallbackUtil.post(FIXED_HOST + "check_verification/v1", param, BaseResult.class, out);
        return out.await();
    }

    @Test
    public void getAndPostToTheFixedHostAreAnsweredByTheStandInServer() {
        String ssid = requestCode("13800000001");
        // The ssid returned must equal the one the store holds as the last code for this number
        // and type.
        assertEquals(server.store.lastCode("13800000001", VerifyCodeConstants.VERIFY_REGISTER).ssid, ssid);

        String code = server.store.lastCode("13800000001", VerifyCodeConstants.VERIFY_REGISTER).code;
        Outcome checked = checkCode("13800000001", ssid, code);
        // A null onFailed status means the check was accepted, and the store's checked flag
        // confirms it.
        assertEquals(null, checked.failed.get());
        assertTrue(server.store.lastCode("13800000001", VerifyCodeConstants.VERIFY_REGISTER).checked);
    }
}
