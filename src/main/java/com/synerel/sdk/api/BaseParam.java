package com.synerel.sdk.api;

/**
 * Base of every request object. Its fields, and those of every subclass, are sent as the query or
 * form fields of the request (see ParametersUtils); a field left null is not sent.
 */
public class BaseParam {

    /**
     * Token of the signed-in user, when the request is made for one.
     */
    public String userToken;

    /**
     * Client type reported with every request.
     */
    public String client = "android";
}
