/*
 * On long press, shows a dialog with the activity's accuracy, so the user can accept the last
 * recorded longitude or reset the longitude field to 0.0.
 */
package com.elberia;

import android.app.AlertDialog;
import android.view.View;

class CustomerEndDetails$2 implements View.OnLongClickListener {
    final CustomerEndDetails activity;

    CustomerEndDetails$2(CustomerEndDetails activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Customer End Details");
        builder.setMessage("Accuracy is" + activity.accuracy);
        builder.setPositiveButton("Accept", new CustomerEndDetails$2$1(this));
        builder.setNegativeButton("Try Again", new CustomerEndDetails$2$2(this));
        builder.create().show();
        // Returning true marks the long press as handled, so no ordinary click follows it.
        return true;
    }
}
