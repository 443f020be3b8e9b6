/*
 * Holds one shipment's carrier details and its route timeline as public fields filled from the
 * logistics response. toString prints only trackId, transport, isCod and timeline, and leaves out
 * expectArriveDate and transportTel.
 */
package com.synerel.sdk.logistics.model.entity;

import java.util.List;

/**
 * <p/>
 * des:  物流信息
 */
public class Logistics {
    /**
     * 期望到货时间
     */
    public String expectArriveDate;
    /**
     * 物流单号
     */
    public String trackId;
    /**
     * 运输公司
     */
    public String transport;
    /**
     * 是否货到付款, 1表示是,0表示否
     */
    public int isCod;
    /**
     * 配送公司客服热线
     */
    public String transportTel;
    /**
     * 路由信息
     */
    public List<TrackTask> timeline;

    @Override
    public String toString() {
        return "Logistics{" +
                "trackId='" + trackId + '\'' +
                ", transport='" + transport + '\'' +
                ", isCod=" + isCod +
                ", timeline=" + timeline +
                '}';
    }
}
