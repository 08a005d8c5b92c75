package com.lorvebex.sea;

import android.location.Location;

/**
 * 一次定位及其时间。
 */
public class LocationSnapshot {
    /**
     * Recorded time of this fix; both fields stay unset until assigned.
     */
    public long timestamp;
    public Location location;
}
