/*
 * Accept button of the accuracy dialog: writes the activity's last altitude into the amsl field as
 * text and closes the dialog.
 */
package com.elberia;

import android.content.DialogInterface;

class CustomerEndDetails$3$1 implements DialogInterface.OnClickListener {
    final CustomerEndDetails$3 outer;

    CustomerEndDetails$3$1(final com.elberia.CustomerEndDetails$3 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.amsl.setText(outer.activity.lastAltitude + "");
        dialog.dismiss();
    }
}
