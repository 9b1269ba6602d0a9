/*
 * On any focus change, gaining or losing alike since hasFocus is ignored, enables the activity's
 * azimuth and distance fields.
 */
package com.elberia;

import android.view.View;

class CustomerEndDetails$4 implements View.OnFocusChangeListener {
    final CustomerEndDetails activity;

    CustomerEndDetails$4(CustomerEndDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.cebtsazimuth.setEnabled(true);
        activity.cebtsdistance.setEnabled(true);
    }
}
