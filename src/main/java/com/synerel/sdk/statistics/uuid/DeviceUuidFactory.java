package com.synerel.sdk.statistics.uuid;

import android.content.Context;
import android.provider.Settings;

import com.synerel.sdk.statistics.util.PreferencesUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * An id of this device that stays the same across starts: derived from the Android id where the
 * device has one, else made once and kept.
 */
public class DeviceUuidFactory {

    private static final String KEY = "device_uuid";

    private static UUID sUuid;

    public static synchronized UUID getDeviceUuid(Context context) {
        if (sUuid != null) {
            return sUuid;
        }
        String kept = PreferencesUtils.getStringByKey(context, KEY);
        if (kept != null) {
            sUuid = UUID.fromString(kept);
            return sUuid;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        sUuid = androidId != null && androidId.length() > 0
                ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
                : UUID.randomUUID();
        PreferencesUtils.addConfigInfo(context, KEY, sUuid.toString());
        return sUuid;
    }
}
