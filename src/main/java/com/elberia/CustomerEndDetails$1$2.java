/*
 * Try Again button of the accuracy dialog: overwrites the latitude field with "0.0" and then
 * closes the dialog.
 */
package com.elberia;

import android.content.DialogInterface;

class CustomerEndDetails$1$2 implements DialogInterface.OnClickListener {
    final CustomerEndDetails$1 outer;

    CustomerEndDetails$1$2(final com.elberia.CustomerEndDetails$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.latitude.setText("0.0");
        dialog.dismiss();
    }
}
