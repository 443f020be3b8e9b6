/*
 * Holds the action names the return controller broadcasts. Each name starts with this class's
 * fully qualified name plus a dot, so it cannot clash with a same-named action built from another
 * class.
 */
package com.synerel.sdk.returngoods;

public class ReturnActionConstants {

    private static final String PREFIX = ReturnActionConstants.class.getName() + ".";

    public static final String RETURN_GOODSLIST = PREFIX + "RETURN_GOODSLIST";
    public static final String RETURN_COMMIT = PREFIX + "RETURN_COMMIT";
    public static final String RETURN_DETAIL_SUCCESS = PREFIX + "RETURN_DETAIL_SUCCESS";
    public static final String RETURN_DETAIL_FAILED = PREFIX + "RETURN_DETAIL_FAILED";

}
