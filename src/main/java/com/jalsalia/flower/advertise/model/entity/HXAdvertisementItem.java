package com.jalsalia.flower.advertise.model.entity;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

import java.util.Date;

/**
 * 启动广告项: an ad with how long it shows (showtime, ms), the app versions it is for, and when it
 * expires (expire_time, ms since 1970), so a cached launch ad is not shown past its time.
 */
public class HXAdvertisementItem extends AdvertisementItem {

    public long showtime;

    public String version = "";

    public long expire_time;

    public Date getExpireTime() {
        return new Date(expire_time);
    }
}
