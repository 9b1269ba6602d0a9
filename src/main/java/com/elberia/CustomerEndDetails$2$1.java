/*
 * Accept button of the accuracy dialog: writes the activity's last longitude into the longitude
 * field as text and closes the dialog.
 */
package com.elberia;

import android.content.DialogInterface;

class CustomerEndDetails$2$1 implements DialogInterface.OnClickListener {
    final CustomerEndDetails$2 outer;

    CustomerEndDetails$2$1(final com.elberia.CustomerEndDetails$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.longitude.setText(outer.activity.lastLongitude + "");
        dialog.dismiss();
    }
}
