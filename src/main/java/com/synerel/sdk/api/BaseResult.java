package com.synerel.sdk.api;

/**
 * The answer of every API call: {code, msg, data}.
 */
public class BaseResult<T> {

    public int code;

    public String msg;

    public T data;
}
