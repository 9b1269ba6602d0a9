/*
 * On the first fix it receives, this listener cancels the fragment's locationTimer, copies the
 * fix's latitude and longitude into the fragment, and unregisters both itself and the fragment's
 * networkListener. One fix therefore ends the whole location request.
 */
package com.elberia.fragment;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class HomeFragment$10 implements LocationListener {
    final HomeFragment fragment;

    HomeFragment$10(HomeFragment fragment) {
      this.fragment = fragment;
    }
    
    @Override
    public void onLocationChanged(Location location) {
      // Cancelling the timer first drops any task still scheduled on it, so a timed task cannot
      // later replace these coordinates.
      this.fragment.locationTimer.cancel();
      this.fragment.latitude = location.getLatitude();
      this.fragment.longitude = location.getLongitude();
      this.fragment.locationManager.removeUpdates(this);
      this.fragment.locationManager.removeUpdates(this.fragment.networkListener);
    }
    
    @Override
    public void onProviderDisabled(String provider) {}
    
    @Override
    public void onProviderEnabled(String provider) {}
    
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}
  }
