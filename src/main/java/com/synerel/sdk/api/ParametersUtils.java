package com.synerel.sdk.api;

import com.google.gson.Gson;
import com.synerel.sdk.base.utils.VipAPISecret;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a request object into its fields and signature. Every instance field of the object and its
 * super classes that is not null is a request field, except a field marked {@link VipAPISecret}:
 * that one is the user's secret and is never sent. With a secret the request is signed:
 * api_sign = md5(the fields as sorted "key=value" pairs joined by '&', then the secret), sent in
 * the Authorization header.
 */
public class ParametersUtils {

    public static final String HEADER_AUTHORIZATION = "Authorization";

    private final TreeMap<String, String> mReqMap = new TreeMap<String, String>();

    private String mSecret;

    public ParametersUtils(Object param) {
        this(param, null);
    }

    public ParametersUtils(Object param, Map<String, String> secretMap) {
        if (param != null) {
            readFields(param);
        }
        if (secretMap != null && !secretMap.isEmpty()) {
            mSecret = secretMap.values().iterator().next();
        }
    }

    private void readFields(Object param) {
        Gson gson = new Gson();
        for (Class<?> c = param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(param);
                    if (field.isAnnotationPresent(VipAPISecret.class)) {
                        if (value != null && mSecret == null) {
                            mSecret = value.toString();
                        }
                        continue;
                    }
                    // a field of a subclass hides the same name further up
                    if (value == null || mReqMap.containsKey(field.getName())) {
                        continue;
                    }
                    boolean plain = value instanceof String || value instanceof Number
                            || value instanceof Boolean || value instanceof Character;
                    mReqMap.put(field.getName(), plain ? value.toString() : gson.toJson(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * The request fields, sorted by name.
     */
    public Map<String, String> getReqMap() {
        return mReqMap;
    }

    /**
     * The headers of the request: the signature when there is a secret.
     */
    public Map<String, String> getHeaderMap() {
        Map<String, String> headers = new HashMap<String, String>();
        if (mSecret != null) {
            headers.put(HEADER_AUTHORIZATION, "OAuth api_sign=" + sign(mReqMap, mSecret));
        }
        return headers;
    }

    /**
     * The URL with the request fields as its query.
     */
    public String getReqURL(String url) {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> e : mReqMap.entrySet()) {
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static String sign(Map<String, String> fields, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(fields).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
