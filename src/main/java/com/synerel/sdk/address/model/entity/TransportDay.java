package com.synerel.sdk.address.model.entity;

/**
 * A transport-day option: when the goods may be delivered (code and text).
 */
public class TransportDay {

    public String code;
    public String name;
}
