package com.synerel.sdk.api;

/**
 * Outcome of a failed call: the server's code and message, or the HTTP client's for a network
 * error (negative codes).
 */
public class VipAPIStatus {

    private int code;

    private String message;

    public VipAPIStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Sets the message; returns this status. */
    public VipAPIStatus message(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        return "VipAPIStatus{code=" + code + ", message=" + message + "}";
    }
}
