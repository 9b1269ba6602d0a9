package com.elberia;

import android.view.View;
import android.widget.Toast;

import java.util.Locale;

class CustomerEndDetails$5 implements View.OnLongClickListener {
    final CustomerEndDetails activity;

    CustomerEndDetails$5(CustomerEndDetails activity) {
        this.activity = activity;
    }

    /**
     * Computes the distance from the customer point to the BTS point and writes it to the distance
     * field. An empty or non-numeric field makes parseDouble throw, and the error is
     * shown as a toast.
     */
    @Override
    public boolean onLongClick(View view) {
        try {
        activity.ceBtsDistance = 0.0D;
        activity.ceLatitude = Double.parseDouble(activity.latitude.getText().toString());
        activity.ceLongitude = Double.parseDouble(activity.longitude.getText().toString());
        double customerLatitude = activity.ceLatitude;
        double customerLongitude = activity.ceLongitude;
        double btsLatitude = Double.parseDouble(activity.cebtslat.getText().toString());
        double btsLongitude = Double.parseDouble(activity.cebtslong.getText().toString());
        // Rounds to five decimals, e.g. 1.234567 becomes 1.23457; Locale.US keeps the dot that
        // Double.valueOf needs.
        activity.ceBtsDistance = Double.valueOf(String.format(Locale.US,"%1$.5f", activity.distance(customerLatitude, customerLongitude, btsLatitude, btsLongitude)));
        activity.cebtsdistance.setText("" + activity.ceBtsDistance);
        } catch (NumberFormatException e) {
            Toast.makeText(activity.getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
        }
        return true;
    }
}
