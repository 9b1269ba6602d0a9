/*
 * Dialog button handler that finishes the activity, so this choice leaves the customer end details
 * screen.
 */
package com.elberia;

import android.content.DialogInterface;

class CustomerEndDetails$15 implements DialogInterface.OnClickListener {
    final CustomerEndDetails activity;

    CustomerEndDetails$15(CustomerEndDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
