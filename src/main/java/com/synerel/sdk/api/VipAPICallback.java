package com.synerel.sdk.api;

/**
 * Callback of an API call. AQueryCallbackUtil calls exactly one of onSuccess, onFailed or
 * onNetWorkError, then onResponse. A network error that is not handled on its own is a failure.
 */
public class VipAPICallback {

    /**
     * The call succeeded; data is the answer's data, parsed into the result class's type.
     */
    public void onSuccess(Object data) {
    }

    /**
     * The server answered with an error code; the status holds its code and message.
     */
    public void onFailed(VipAPIStatus status) {
    }

    /**
     * The server could not be reached or answered no readable body.
     */
    public void onNetWorkError(VipAPIStatus status) {
        onFailed(status);
    }

    /**
     * The call succeeded without data.
     */
    public void onNoResult() {
    }

    /**
     * Called last, after the outcome above, with the final status and the data (null on failure).
     */
    public void onResponse(VipAPIStatus status, Object result) {
    }

    /**
     * Lets a caller change the message of a failure before onFailed sees it.
     */
    public void customErrorMessage(VipAPIStatus status) {
    }
}
