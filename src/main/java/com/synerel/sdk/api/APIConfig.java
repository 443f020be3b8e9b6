/*
 * Collects the API's endpoint URLs as string constants built on one base host, so changing the
 * host moves every endpoint together.
 */
package com.synerel.sdk.api;

/**
 * The API server and the SDK's endpoints. The server's base URL is one setting, the system property
 * "flower.api.url"; without it, DEFAULT_API_HOST, a server on this machine.
 */
public class APIConfig {

    public static final String DEFAULT_API_HOST = "http://127.0.0.1:18765";

    /**
     * Read once, when the class is first initialized, so the property must be set before any code
     * touches APIConfig; a later change to it has no effect.
     */
    public static final String API_HOST = System.getProperty("flower.api.url", DEFAULT_API_HOST);

    /**
     * Common path under the host; each endpoint below appends its own path to it, ending in a
     * version segment such as v1.
     */
    public static final String URL_PREFIX = API_HOST + "/neptune/";

    public static final String GET_HOT_WORD = URL_PREFIX + "search/hot_word/v1";
    public static final String POST_SEARCH = URL_PREFIX + "search/goods/v1";
    public static final String POST_SEARCH_SUGGEST = URL_PREFIX + "search/suggest/v1";

    public static final String GET_SESSION_PASSWORD_GET_RESET_VERIFICATION_CODE = URL_PREFIX + "user/password/reset_verification/v1";
    public static final String POST_SESSION_PASSWORD_RESET = URL_PREFIX + "user/password/reset/v1";
    public static final String GET_SESSION_REGISTER_VERIFICATION_CODE = URL_PREFIX + "user/register/verification/v1";
    public static final String POST_SESSION_REGISTER = URL_PREFIX + "user/register/v1";
    public static final String POST_SESSION_LOGIN = URL_PREFIX + "user/login/v1";
    public static final String POST_SESSION_LOGOUT = URL_PREFIX + "user/logout/v1";

    public static final String GET_LOGISTICS = URL_PREFIX + "order/logistics/v1";

    public static final String GET_BACKGOODS_AND_REASON = URL_PREFIX + "return/goods_and_reason/v1";
    public static final String POST_RETURN = URL_PREFIX + "return/commit/v1";
    public static final String GET_RETURN_DETAIL = URL_PREFIX + "return/detail/v1";
}
