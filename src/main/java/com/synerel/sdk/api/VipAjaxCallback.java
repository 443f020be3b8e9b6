package com.synerel.sdk.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.google.gson.Gson;

import java.util.Map;

/**
 * AQuery callback that sends the given headers and parses the JSON answer into the result class.
 * A body that is not the expected JSON gives a null object, which callers treat as a transform
 * error.
 */
public class VipAjaxCallback<T> extends AjaxCallback<T> {

    private static final Transformer GSON_TRANSFORMER = new Transformer() {
        @Override
        public <R> R transform(String url, Class<R> type, String encoding, byte[] data, AjaxStatus status) {
            if (data == null) {
                return null;
            }
            try {
                return new Gson().fromJson(new String(data, encoding == null ? "UTF-8" : encoding), type);
            } catch (Exception e) {
                return null;
            }
        }
    };

    public VipAjaxCallback() {
        transformer(GSON_TRANSFORMER);
    }

    public VipAjaxCallback(Map<String, String> headers) {
        this();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                header(e.getKey(), e.getValue());
            }
        }
    }
}
