/*
 * Accept button of the accuracy dialog: puts the activity's last latitude into the latitude field,
 * turned to text by joining it with an empty string, then closes the dialog.
 */
package com.elberia;

import android.content.DialogInterface;

class CustomerEndDetails$1$1 implements DialogInterface.OnClickListener {
    final CustomerEndDetails$1 outer;

    CustomerEndDetails$1$1(final com.elberia.CustomerEndDetails$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.latitude.setText(outer.activity.lastLatitude + "");
        dialog.dismiss();
    }
}
