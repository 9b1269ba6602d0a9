/*
 * Click handler that passes the tap to the activity's back handling, so it acts like the system
 * back key.
 */
package com.elberia;

import android.view.View;

class CustomerEndDetails$8 implements View.OnClickListener {
    final CustomerEndDetails activity;

    CustomerEndDetails$8(CustomerEndDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
