/*
 * Dialog button handler that removes the image from the ImageView passed in at construction.
 */
package com.elberia;

import android.content.DialogInterface;
import android.widget.ImageView;

class CustomerEndDetails$17 implements DialogInterface.OnClickListener {
    final CustomerEndDetails activity;
    final ImageView imageView;

    CustomerEndDetails$17(CustomerEndDetails activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // After a null drawable, getDrawable on this view returns null, so checks that look for a
        // missing image see it as empty.
        this.imageView.setImageDrawable(null);
    }
}
