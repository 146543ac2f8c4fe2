package com.zennolin.batterybooster;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The platform's power profile of a phone whose battery holds 5000 mAh. */
@Implements(className = "com.android.internal.os.PowerProfile", isInAndroidSdk = false)
public class LargeBattery {

    @Implementation
    protected double getAveragePower(String type) {
        return "battery.capacity".equals(type) ? 5000 : 0;
    }
}
