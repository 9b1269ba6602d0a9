/*
 * Try Again button of the accuracy dialog: sets the amsl field to "0.0" and then closes the
 * dialog.
 */
package com.elberia;

import android.content.DialogInterface;

class CustomerEndDetails$3$2 implements DialogInterface.OnClickListener {
    final CustomerEndDetails$3 outer;

    CustomerEndDetails$3$2(final com.elberia.CustomerEndDetails$3 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.activity.amsl.setText("0.0");
        dialog.dismiss();
    }
}
