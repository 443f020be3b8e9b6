/*
 * Holds one route step: its operator, remark and time, all as strings; toString prints all three.
 */
package com.synerel.sdk.logistics.model.entity;

/**
 * <p/>
 * des:具体物流信息
 */
public class TrackTask {
    /**
     * 操作人
     */
    public String user;
    /**
     * 路由信息
     */
    public String remark;
    /**
     * 时间
     */
    public String time;

    @Override
    public String toString() {
        return "TrackTask{" +
                "user='" + user + '\'' +
                ", remark='" + remark + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
