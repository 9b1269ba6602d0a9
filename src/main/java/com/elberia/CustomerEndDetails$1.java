/*
 * On long press, builds and shows a dialog that reports the activity's current accuracy, so the
 * user can accept the last recorded latitude or reset the field to 0.0.
 */
package com.elberia;

import android.app.AlertDialog;
import android.view.View;

class CustomerEndDetails$1 implements View.OnLongClickListener {
    final CustomerEndDetails activity;

    CustomerEndDetails$1(CustomerEndDetails activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Customer End Details");
        builder.setMessage("Accuracy is" + activity.accuracy);
        builder.setPositiveButton("Accept", new CustomerEndDetails$1$1(this));
        builder.setNegativeButton("Try Again", new CustomerEndDetails$1$2(this));
        builder.create().show();
        // Returning true consumes the long press, so the view does not also treat it as an
        // ordinary click.
        return true;
    }
}
