/*
 * Timer task that ends location listening and falls back to the last known fixes of the enabled
 * providers, writing the chosen coordinates into the fragment. With neither fix available, the
 * fragment's coordinates are left as they were.
 */
package com.elberia.fragment;

import android.location.Location;
import android.location.LocationManager;

import java.util.TimerTask;

class HomeFragment$GetLastLocation extends TimerTask {
    final HomeFragment fragment;

    HomeFragment$GetLastLocation(HomeFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void run() {
      Location gpsLocation;
      // Both listeners are removed first, so a late live fix cannot overwrite the value chosen
      // here.
      this.fragment.locationManager.removeUpdates(this.fragment.gpsListener);
      this.fragment.locationManager.removeUpdates(this.fragment.networkListener);
      if (this.fragment.gpsEnabled) {
        gpsLocation = this.fragment.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      } else {
        gpsLocation = null;
      } 
      Location networkLocation = null;
      if (this.fragment.networkEnabled)
        networkLocation = this.fragment.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER); 
      // With both fixes available, keep the newer one
      if (gpsLocation != null && networkLocation != null) {
        // Only a strictly newer GPS fix wins, so equal times use the network fix: GPS at 1000 ms
        // and network at 1000 ms gives the network fix.
        if (gpsLocation.getTime() > networkLocation.getTime()) {
          this.fragment.latitude = gpsLocation.getLatitude();
          this.fragment.longitude = gpsLocation.getLongitude();
        } else {
          this.fragment.latitude = networkLocation.getLatitude();
          this.fragment.longitude = networkLocation.getLongitude();
        } 
        return;
      } 
      // At most one fix is non-null here, since the case with both present returned above.
      if (gpsLocation != null) {
        this.fragment.latitude = gpsLocation.getLatitude();
        this.fragment.longitude = gpsLocation.getLongitude();
      } 
      if (networkLocation != null) {
        this.fragment.latitude = networkLocation.getLatitude();
        this.fragment.longitude = networkLocation.getLongitude();
      } 
    }
  }
