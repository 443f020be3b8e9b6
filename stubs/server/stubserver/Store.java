/*
 * Part of the stand-in API server (see StubServer): the state shared by its modules, in memory:
 * the catalogue, the clock, accounts with their tokens and secrets, and the verify codes it "sends".
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Request;

public class Store {

    /** How long an issued verify code stays good. */
    public static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private static final SecureRandom RANDOM = new SecureRandom();

    public static class Account {
        public String userId;
        public String userName;
        /** hash of the salt and the password the app sends */
        public String passwordHash;
        public String salt;
        public String mobile;
        public String nickname;
        public String token;
        public String secret;
    }

    public static class VerifyCode {
        public String mobile;
        public String type;
        public String ssid;
        public String code;
        public long expiresAt;
        public boolean checked;
    }

    /** the goods on sale */
    public final Catalog catalog = new Catalog();

    /** added to this machine's clock: a test can move the server's time */
    public volatile long clockOffset;

    public final Map<String, Account> accountsByName = new ConcurrentHashMap<String, Account>();
    public final Map<String, Account> accountsByToken = new ConcurrentHashMap<String, Account>();
    public final Map<String, VerifyCode> codes = new ConcurrentHashMap<String, VerifyCode>();

    private final AtomicInteger nextUserId = new AtomicInteger(10001);

    /** The server's time. */
    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public static String md5(String s) {
        return hex("MD5", s);
    }

    static String hex(String algorithm, String s) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** A new account; the password is what the app sends (its MD5), kept salted and hashed. */
    public synchronized Account createAccount(String userName, String password) throws ApiError {
        if (accountsByName.containsKey(userName)) {
            throw new ApiError(10001, "该帐号已注册");
        }
        Account a = new Account();
        a.userId = String.valueOf(nextUserId.getAndIncrement());
        a.userName = userName;
        a.nickname = userName;
        setPassword(a, password);
        accountsByName.put(userName, a);
        return a;
    }

    public void setPassword(Account a, String password) {
        a.salt = randomHex(8);
        a.passwordHash = hex("SHA-256", a.salt + password);
    }

    public boolean passwordMatches(Account a, String password) {
        return password != null && a.passwordHash.equals(hex("SHA-256", a.salt + password));
    }

    /** Signs the account in: a new token and secret; the old token stops working. */
    public synchronized Account issueToken(Account a) {
        if (a.token != null) {
            accountsByToken.remove(a.token);
        }
        a.token = randomHex(16);
        a.secret = randomHex(16);
        accountsByToken.put(a.token, a);
        return a;
    }

    public synchronized void revokeToken(Account a) {
        if (a.token != null) {
            accountsByToken.remove(a.token);
        }
        a.token = null;
        a.secret = null;
    }

    /**
     * The signed-in user of a request: its userToken must be live and the request signed with the
     * user's secret (md5 of the sorted fields and the secret, in the Authorization header).
     */
    public Account requireUser(Request req) throws ApiError {
        String token = req.str("userToken");
        Account a = token == null ? null : accountsByToken.get(token);
        if (a == null) {
            throw new ApiError(401, "登录已失效，请重新登录");
        }
        String auth = req.headers.get("authorization");
        String expected = sign(req.params, a.secret);
        if (auth == null || !auth.equals("OAuth api_sign=" + expected)) {
            throw new ApiError(402, "请求签名错误");
        }
        return a;
    }

    /** The user of a request that may come signed in or not. */
    public Account optionalUser(Request req) throws ApiError {
        return req.str("userToken") == null ? null : requireUser(req);
    }

    static String sign(Map<String, String> fields, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(fields).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.append(secret).toString());
    }

    /** Issues a verify code for the mobile and type; the code is "sent" to the log. */
    public synchronized VerifyCode issueCode(String mobile, String type) {
        VerifyCode c = new VerifyCode();
        c.mobile = mobile;
        c.type = type;
        c.ssid = randomHex(12);
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
        codes.put(mobile + "|" + type, c);
        StubServer.LOG.info("SMS to " + mobile + " (" + type + "): verify code " + c.code);
        return c;
    }

    /** The code last "sent" to the mobile for the type (what the user reads on the phone). */
    public VerifyCode lastCode(String mobile, String type) {
        return codes.get(mobile + "|" + type);
    }

    /** The code last sent under the ssid, or null. */
    public VerifyCode codeBySsid(String ssid) {
        for (VerifyCode c : codes.values()) {
            if (c.ssid.equals(ssid)) {
                return c;
            }
        }
        return null;
    }

    /** Checks a code and uses it up: a code serves one registration, reset or binding. */
    public synchronized VerifyCode useCode(String mobile, String type, String ssid, String code) throws ApiError {
        VerifyCode c = checkCode(mobile, type, ssid, code);
        codes.remove(mobile + "|" + type);
        return c;
    }

    /** The account signed up with the mobile or bound to it, or null. */
    public Account accountByMobile(String mobile) {
        for (Account a : accountsByName.values()) {
            if (mobile.equals(a.userName) || mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** Checks a code the user typed: it must be the last one sent, with its ssid, and not expired. */
    public synchronized VerifyCode checkCode(String mobile, String type, String ssid, String code) throws ApiError {
        VerifyCode c = codes.get(mobile + "|" + type);
        if (c == null || (ssid != null && !ssid.equals(c.ssid))) {
            throw new ApiError(10010, "请先获取验证码");
        }
        if (System.currentTimeMillis() > c.expiresAt) {
            throw new ApiError(10011, "验证码已过期，请重新获取");
        }
        if (!c.code.equals(code)) {
            throw new ApiError(10012, "验证码错误");
        }
        c.checked = true;
        return c;
    }
}
