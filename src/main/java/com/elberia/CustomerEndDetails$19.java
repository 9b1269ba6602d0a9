/*
 * Dialog button handler that makes the first of iv3 or iv4 lacking a drawable focusable, and
 * otherwise makes iv5 focusable without checking its image.
 */
package com.elberia;

import android.content.DialogInterface;

class CustomerEndDetails$19 implements DialogInterface.OnClickListener {
    final CustomerEndDetails activity;

    CustomerEndDetails$19(CustomerEndDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.iv3.getDrawable() == null)
            activity.iv3.setFocusable(true);
        else if (activity.iv4.getDrawable() == null)
            activity.iv4.setFocusable(true);
        else
            activity.iv5.setFocusable(true);
    }
}
