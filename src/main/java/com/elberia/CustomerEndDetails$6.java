package com.elberia;

import android.view.View;
import android.widget.Toast;

import java.util.Locale;

class CustomerEndDetails$6 implements View.OnLongClickListener {
    final CustomerEndDetails activity;

    CustomerEndDetails$6(CustomerEndDetails activity) {
        this.activity = activity;
    }

    /**
     * Reads the same four fields as the distance handler, but stores finalValue's result as the
     * azimuth. Empty or non-numeric text makes parseDouble throw, and the error is shown as a toast.
     */
    @Override
    public boolean onLongClick(View view) {
        try {
        double customerLatitude = Double.parseDouble(activity.latitude.getText().toString());
        double customerLongitude = Double.parseDouble(activity.longitude.getText().toString());
        double btsLatitude = Double.parseDouble(activity.cebtslat.getText().toString());
        double btsLongitude = Double.parseDouble(activity.cebtslong.getText().toString());
        // Locale.US keeps a dot decimal separator so the text parses back; a comma would break
        // Double.valueOf.
        activity.ceBtsAzimuth = Double.valueOf(String.format(Locale.US,"%1$.5f", activity.finalValue(customerLatitude, customerLongitude, btsLatitude, btsLongitude)));
        activity.cebtsazimuth.setText("" + activity.ceBtsAzimuth);
        } catch (NumberFormatException e) {
            Toast.makeText(activity.getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
        }
        return true;
    }
}
