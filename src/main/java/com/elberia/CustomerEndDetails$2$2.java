/*
 * Try Again button of the accuracy dialog: sets the longitude field to "0.0" and then closes the
 * dialog.
 */
package com.elberia;

import android.content.DialogInterface;

class CustomerEndDetails$2$2 implements DialogInterface.OnClickListener {
    final CustomerEndDetails$2 outer;

    CustomerEndDetails$2$2(final com.elberia.CustomerEndDetails$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.longitude.setText("0.0");
        dialog.dismiss();
    }
}
