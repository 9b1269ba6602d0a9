/*
 * Dialog button handler that cancels the dialog, which unlike dismiss also notifies any cancel
 * listener set on it.
 */
package com.elberia;

import android.content.DialogInterface;

class CustomerEndDetails$16 implements DialogInterface.OnClickListener {
    final CustomerEndDetails activity;

    CustomerEndDetails$16(CustomerEndDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
