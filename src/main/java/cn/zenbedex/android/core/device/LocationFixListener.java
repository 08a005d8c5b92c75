/*
 * Tracks whether a usable location fix is held.
 */
package cn.zenbedex.android.core.device;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class LocationFixListener implements LocationListener {
  boolean fixed = false;

  @Override
  public void onLocationChanged(Location paramLocation) {
    // A location at exactly 0,0 is treated as no fix and leaves the flag as it was.
    if ((paramLocation.getLatitude() == 0.0D) && (paramLocation.getLongitude() == 0.0D))
      return;
    boolean wasFixed = this.fixed;
    this.fixed = true;
  }

  @Override
  public void onProviderDisabled(String paramString) {
    this.fixed = false;
  }

  @Override
  public void onProviderEnabled(String paramString) {
  }

  @Override
  public void onStatusChanged(String paramString, int paramInt, Bundle paramBundle) {
    // Status 0 and 1 are LocationProvider OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE, and both
    // clear the fix. AVAILABLE and any other value leave it unchanged.
    switch (paramInt) {
      default:
        return;
      case 0:
      case 1:
        this.fixed = false;
    }
  }
}
