/*
 * Flags GPS positions that imply travel faster than 89 m/s, which is ceil(3200 / 36.0). Each
 * non-consuming call stores the last known GPS fix with the current time. When both this sample
 * and the previous one have a fix, the distance is divided by the elapsed whole seconds and
 * compared with that limit. A hit sets the static speedExceeded flag, which a consuming call
 * returns and clears. LocationCheckerHolder provides the shared instance.
 */
package com.lorvebex.sea;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;

public class LocationChecker {
    public LocationSnapshot lastLocation;
    public static boolean checked;
    public static boolean speedExceeded;

    public LocationChecker() {
        new ArrayList<>();
    }

    public static class LocationCheckerHolder {
        public static final LocationChecker INSTANCE = new LocationChecker();
    }

    /**
     * 检查速度是否正常
     *
     * @return 默认：false  否则true
     */
    public boolean checkLocationSpeed(Context context, boolean consumeResult) {
        // Consuming mode skips all location work and returns any flag set by an earlier check,
        // then resets it, so each hit is reported once.
        if (consumeResult) {
            boolean result = speedExceeded;
            speedExceeded = false;
            return result;
        }
        boolean result = false;
        LocationSnapshot current = new LocationSnapshot();
        current.timestamp = System.currentTimeMillis();

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {

            // Both fine and coarse permission are required; without them this sample has no fix
            // and no speed is computed, yet it still replaces lastLocation.
            if (ReportUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                    && (ReportUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION"))) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e1) {

        }
        current.location = location;

        // need to do speed calculation
        if (lastLocation != null && lastLocation.location != null && current.location != null) {
            // The seconds are truncated. For example, 1500 m over 12 s gives 125 m/s, which is
            // above 89. If less than a second has passed, the divisor is 0 and a nonzero distance
            // gives Infinity, which also counts as a hit.
            int timeDiffSec = (int) ((current.timestamp - lastLocation.timestamp) / 1000L);
            double maxSpeedMetersPerSecond = Math.ceil(3200 / 36.0); // 320 km/h in m/s
            double currentSpeed = Math.ceil(current.location.distanceTo(lastLocation.location));
            currentSpeed = Math.ceil(currentSpeed / timeDiffSec);
            if (currentSpeed > maxSpeedMetersPerSecond) {
                result = true;
                speedExceeded = true;
            }
            // Every call replaces lastLocation, so a sample without a fix breaks the chain and the
            // next fix is not compared.
            lastLocation = current;
        } else {
            lastLocation = current;
        }

        return result;
    }

}
